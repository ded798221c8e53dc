package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks vim25's suspend and log directory fields.
 */
@XmlType(name = "VirtualMachineFileInfo")
public class VirtualMachineFileInfo {
	protected String vmPathName;

	public String getVmPathName() {
		return vmPathName;
	}

	public void setVmPathName(String value) {
		this.vmPathName = value;
	}

	protected String snapshotDirectory;

	public void setSnapshotDirectory(String value) {
		this.snapshotDirectory = value;
	}
}
