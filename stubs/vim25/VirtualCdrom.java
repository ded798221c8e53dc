package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualCdrom")
public class VirtualCdrom extends VirtualDevice {
}
