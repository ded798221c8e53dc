package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDiskRawDiskMappingVer1BackingInfo")
public class VirtualDiskRawDiskMappingVer1BackingInfo extends VirtualDeviceFileBackingInfo {
	protected String diskMode;

	public String getDiskMode() {
		return diskMode;
	}

	public void setDiskMode(String value) {
		this.diskMode = value;
	}

	protected String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String value) {
		this.uuid = value;
	}

	protected String changeId;

	public String getChangeId() {
		return changeId;
	}

	public void setChangeId(String value) {
		this.changeId = value;
	}

	protected VirtualDiskRawDiskMappingVer1BackingInfo parent;

	public VirtualDiskRawDiskMappingVer1BackingInfo getParent() {
		return parent;
	}

	public void setParent(VirtualDiskRawDiskMappingVer1BackingInfo value) {
		this.parent = value;
	}
}
