package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class holds console preference flags.
 */
@XmlType(name = "VirtualMachineConsolePreferences")
public class VirtualMachineConsolePreferences {
}
