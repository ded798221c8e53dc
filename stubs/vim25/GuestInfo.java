package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GuestInfo")
public class GuestInfo {
	protected VirtualMachineToolsStatus toolsStatus;

	public VirtualMachineToolsStatus getToolsStatus() {
		return toolsStatus;
	}

	public void setToolsStatus(VirtualMachineToolsStatus value) {
		this.toolsStatus = value;
	}
}
