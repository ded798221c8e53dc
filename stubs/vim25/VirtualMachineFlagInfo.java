package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class holds many flags.
 */
@XmlType(name = "VirtualMachineFlagInfo")
public class VirtualMachineFlagInfo {
}
