package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks vim25's value() and fromValue() methods.
 */
@XmlType(name = "VirtualMachinePowerState")
@XmlEnum
public enum VirtualMachinePowerState {
	@XmlEnumValue("poweredOff")
	POWERED_OFF,
	@XmlEnumValue("poweredOn")
	POWERED_ON,
	@XmlEnumValue("suspended")
	SUSPENDED;
}
