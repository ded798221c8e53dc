package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualLsiLogicController")
public class VirtualLsiLogicController extends VirtualSCSIController {
}
