package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualPCNet32")
public class VirtualPCNet32 extends VirtualEthernetCard {
}
