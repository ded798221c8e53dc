package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class holds the affinitySet list.
 */
@XmlType(name = "VirtualMachineAffinityInfo")
public class VirtualMachineAffinityInfo {
}
