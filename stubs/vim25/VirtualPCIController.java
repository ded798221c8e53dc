package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualPCIController")
public class VirtualPCIController extends VirtualController {
}
