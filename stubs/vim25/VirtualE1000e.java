package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualE1000e")
public class VirtualE1000e extends VirtualEthernetCard {
}
