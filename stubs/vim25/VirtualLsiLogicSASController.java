package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualLsiLogicSASController")
public class VirtualLsiLogicSASController extends VirtualSCSIController {
}
