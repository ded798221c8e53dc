package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks vim25's value() and fromValue() methods.
 */
@XmlType(name = "VirtualMachineToolsStatus")
@XmlEnum
public enum VirtualMachineToolsStatus {
	@XmlEnumValue("toolsNotInstalled")
	TOOLS_NOT_INSTALLED,
	@XmlEnumValue("toolsNotRunning")
	TOOLS_NOT_RUNNING,
	@XmlEnumValue("toolsOld")
	TOOLS_OLD,
	@XmlEnumValue("toolsOk")
	TOOLS_OK;
}
