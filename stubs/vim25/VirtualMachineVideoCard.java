package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class adds video memory and display settings.
 */
@XmlType(name = "VirtualMachineVideoCard")
public class VirtualMachineVideoCard extends VirtualDevice {
}
