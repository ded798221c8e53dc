package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualAHCIController")
public class VirtualAHCIController extends VirtualSATAController {
}
