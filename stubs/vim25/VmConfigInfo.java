package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmConfigInfo")
public class VmConfigInfo {
	protected VAppIPAssignmentInfo ipAssignment;

	public VAppIPAssignmentInfo getIpAssignment() {
		return ipAssignment;
	}

	public void setIpAssignment(VAppIPAssignmentInfo value) {
		this.ipAssignment = value;
	}

	protected List<VAppOvfSectionInfo> ovfSection;

	public List<VAppOvfSectionInfo> getOvfSection() {
		if (ovfSection == null) {
			ovfSection = new ArrayList<VAppOvfSectionInfo>();
		}
		return ovfSection;
	}

	protected boolean installBootRequired;

	public boolean isInstallBootRequired() {
		return installBootRequired;
	}

	public void setInstallBootRequired(boolean value) {
		this.installBootRequired = value;
	}

	protected int installBootStopDelay;

	public int getInstallBootStopDelay() {
		return installBootStopDelay;
	}

	public void setInstallBootStopDelay(int value) {
		this.installBootStopDelay = value;
	}
}
