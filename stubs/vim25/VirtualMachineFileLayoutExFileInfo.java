package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class holds key, name, type and size.
 */
@XmlType(name = "VirtualMachineFileLayoutExFileInfo")
public class VirtualMachineFileLayoutExFileInfo {
}
