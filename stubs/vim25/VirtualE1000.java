package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualE1000")
public class VirtualE1000 extends VirtualEthernetCard {
}
