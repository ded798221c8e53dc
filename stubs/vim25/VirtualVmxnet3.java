package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualVmxnet3")
public class VirtualVmxnet3 extends VirtualVmxnet {
}
