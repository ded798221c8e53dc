package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class holds bootDelay, bootOrder and related fields.
 */
@XmlType(name = "VirtualMachineBootOptions")
public class VirtualMachineBootOptions {
}
