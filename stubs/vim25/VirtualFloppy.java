package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualFloppy")
public class VirtualFloppy extends VirtualDevice {
}
