package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Setters only here, while vim25 also gives getters.
 */
@XmlType(name = "VmConfigSpec")
public class VmConfigSpec {
	protected VAppIPAssignmentInfo ipAssignment;

	public void setIpAssignment(VAppIPAssignmentInfo value) {
		this.ipAssignment = value;
	}

	protected Boolean installBootRequired;

	public void setInstallBootRequired(Boolean value) {
		this.installBootRequired = value;
	}

	protected Integer installBootStopDelay;

	public void setInstallBootStopDelay(Integer value) {
		this.installBootStopDelay = value;
	}
}
