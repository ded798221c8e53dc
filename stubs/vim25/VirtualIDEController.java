package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualIDEController")
public class VirtualIDEController extends VirtualController {
}
