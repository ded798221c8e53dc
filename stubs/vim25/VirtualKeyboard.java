package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualKeyboard")
public class VirtualKeyboard extends VirtualDevice {
}
