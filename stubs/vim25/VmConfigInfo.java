package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

/**
 * Getters only here, while vim25 also has setters and product and property lists.
 */
@XmlType(name = "VmConfigInfo")
public class VmConfigInfo {
	protected VAppIPAssignmentInfo ipAssignment;

	public VAppIPAssignmentInfo getIpAssignment() {
		return ipAssignment;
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

	protected int installBootStopDelay;

	public int getInstallBootStopDelay() {
		return installBootStopDelay;
	}
}
