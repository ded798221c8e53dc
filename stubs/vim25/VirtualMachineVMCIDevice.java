package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class adds id and communication settings.
 */
@XmlType(name = "VirtualMachineVMCIDevice")
public class VirtualMachineVMCIDevice extends VirtualDevice {
}
