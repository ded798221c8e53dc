package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualPS2Controller")
public class VirtualPS2Controller extends VirtualController {
}
