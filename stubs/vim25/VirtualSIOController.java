package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualSIOController")
public class VirtualSIOController extends VirtualController {
}
