package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks deltaDiskFormat, sharing and other generated fields.
 */
@XmlType(name = "VirtualDiskFlatVer2BackingInfo")
public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceFileBackingInfo {
	protected String diskMode;

	public String getDiskMode() {
		return diskMode;
	}

	public void setDiskMode(String value) {
		this.diskMode = value;
	}

	protected Boolean thinProvisioned;

	public Boolean isThinProvisioned() {
		return thinProvisioned;
	}

	public void setThinProvisioned(Boolean value) {
		this.thinProvisioned = value;
	}

	protected Boolean eagerlyScrub;

	public Boolean isEagerlyScrub() {
		return eagerlyScrub;
	}

	public void setEagerlyScrub(Boolean value) {
		this.eagerlyScrub = value;
	}

	/**
	 * No setUuid or setChangeId here, unlike the generated class.
	 */
	protected String uuid;

	public String getUuid() {
		return uuid;
	}

	protected String changeId;

	public String getChangeId() {
		return changeId;
	}

	protected VirtualDiskFlatVer2BackingInfo parent;

	public VirtualDiskFlatVer2BackingInfo getParent() {
		return parent;
	}

	public void setParent(VirtualDiskFlatVer2BackingInfo value) {
		this.parent = value;
	}
}
