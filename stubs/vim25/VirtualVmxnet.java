package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualVmxnet")
public class VirtualVmxnet extends VirtualEthernetCard {
}
