package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class holds default power operation types.
 */
@XmlType(name = "VirtualMachineDefaultPowerOpInfo")
public class VirtualMachineDefaultPowerOpInfo {
}
