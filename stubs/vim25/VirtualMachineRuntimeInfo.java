package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineRuntimeInfo")
public class VirtualMachineRuntimeInfo {
	protected VirtualMachinePowerState powerState;

	public VirtualMachinePowerState getPowerState() {
		return powerState;
	}

	public void setPowerState(VirtualMachinePowerState value) {
		this.powerState = value;
	}
}
