package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualPointingDevice")
public class VirtualPointingDevice extends VirtualDevice {
}
