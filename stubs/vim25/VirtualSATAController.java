package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualSATAController")
public class VirtualSATAController extends VirtualController {
}
