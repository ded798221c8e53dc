package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Getters only, and no lunUuid or compatibilityMode, unlike the generated class.
 */
@XmlType(name = "VirtualDiskRawDiskMappingVer1BackingInfo")
public class VirtualDiskRawDiskMappingVer1BackingInfo extends VirtualDeviceFileBackingInfo {
	protected String diskMode;

	public String getDiskMode() {
		return diskMode;
	}

	protected String uuid;

	public String getUuid() {
		return uuid;
	}

	protected String changeId;

	public String getChangeId() {
		return changeId;
	}

	protected VirtualDiskRawDiskMappingVer1BackingInfo parent;

	public VirtualDiskRawDiskMappingVer1BackingInfo getParent() {
		return parent;
	}
}
