package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualVmxnet2")
public class VirtualVmxnet2 extends VirtualVmxnet {
}
