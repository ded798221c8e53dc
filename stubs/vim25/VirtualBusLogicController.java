package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualBusLogicController")
public class VirtualBusLogicController extends VirtualSCSIController {
}
