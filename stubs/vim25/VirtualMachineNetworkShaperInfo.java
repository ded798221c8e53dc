package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here, while vim25's class holds enabled and bandwidth settings.
 */
@XmlType(name = "VirtualMachineNetworkShaperInfo")
public class VirtualMachineNetworkShaperInfo {
}
