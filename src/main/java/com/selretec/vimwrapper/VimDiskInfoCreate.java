/*
 * Carries the parameters for creating a virtual disk: placement on the appliance and the replica,
 * size, mode, disk type, block device and the target datastore as an IVimDatastore. Fields are
 * filled through setters in any order without checks and read through getters, and toString gives
 * all of them on one line. It mirrors VimDiskInfo but keeps the datastore as a single object
 * instead of a name, URL and reference, and has none of the pre-existing markers.
 */
package com.selretec.vimwrapper;

public class VimDiskInfoCreate {

	/**
	 * Separate from VimDiskInfo.BlockDeviceType even though it has the same three constants, so a
	 * value must be mapped by name to move between the two records.
	 */
	public enum BlockDeviceType {PARTITION, LVM_PHYSICAL, LVM_LOGICAL};

	private String volumeName;
	private boolean boot;
	private boolean existing;
	private String file;
	private String fullFile;
	private int applianceCtrlKey;
	/**
	 * Bus and unit numbers start at -1 to mark an unset slot, while the controller keys start at
	 * 0.
	 */
	private int applianceBus = -1;
	private int applianceUnitNumber = -1;
	private int replicaCtrlKey;
	private int replicaBus = -1;
	private int replicaUnitNumber = -1;
	/**
	 * Size in megabytes as a long, stored as given, so zero or negative values are not rejected
	 * here.
	 */
	private long sizeMB;
	private String mode;
	/**
	 * Held as a reference; toString prints it through its own toString, or "null" when unset.
	 */
	private IVimDatastore location;
	private VirtualDiskType diskType;
	private String blockDevice;
	/**
	 * Boxed, so it may be null when no source unit is set.
	 */
	private Integer sourceUnitNumber;
	private BlockDeviceType blockDeviceType;

	//PROPERTIES

	public int getApplianceBus() {
		return applianceBus;
	}

	public int getApplianceCtrlKey() {
		return applianceCtrlKey;
	}

	public int getApplianceUnitNumber() {
		return applianceUnitNumber;
	}

	public String getBlockDevice() {
		return blockDevice;
	}

	public BlockDeviceType getBlockDeviceType() {
		return blockDeviceType;
	}

	public VirtualDiskType getDiskType() {
		return diskType;
	}

	public String getFile() {
		return file;
	}

	public String getFullFile() {
		return fullFile;
	}

	public IVimDatastore getLocation() {
		return location;
	}

	public String getMode() {
		return mode;
	}

	public int getReplicaBus() {
		return replicaBus;
	}

	public int getReplicaCtrlKey() {
		return replicaCtrlKey;
	}

	public int getReplicaUnitNumber() {
		return replicaUnitNumber;
	}

	public long getSizeMB() {
		return sizeMB;
	}

	public Integer getSourceUnitNumber() {
		return sourceUnitNumber;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public boolean isBoot() {
		return boot;
	}

	public boolean isExisting() {
		return existing;
	}

	public void setApplianceBus(int bus) {
		applianceBus = bus;
	}

	public void setApplianceCtrlKey(int ctrlKey) {
		applianceCtrlKey = ctrlKey;
	}

	public void setApplianceUnitNumber(int unitNumber) {
		applianceUnitNumber	= unitNumber;
	}

	public void setBlockDevice(String blockDevice) {
		this.blockDevice = blockDevice;
	}

	public void setBlockDeviceType(BlockDeviceType blockDeviceType) {
		this.blockDeviceType = blockDeviceType;
	}

	public void setBoot(boolean boot) {
		this.boot = boot;
	}

	public void setDiskType(VirtualDiskType diskType) {
		this.diskType = diskType;
	}

	public void setExisting(boolean existing) {
		this.existing = existing;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setFullFile(String fullFile) {
		this.fullFile = fullFile;
	}

	public void setLocation(IVimDatastore location) {
		this.location = location;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setReplicaBus(int replicaBus) {
		this.replicaBus = replicaBus;
	}

	public void setReplicaCtrlKey(int replicaCtrlKey) {
		this.replicaCtrlKey = replicaCtrlKey;
	}

	public void setReplicaUnitNumber(int replicaUnitNumber) {
		this.replicaUnitNumber = replicaUnitNumber;
	}

	public void setSizeMB(long sizeMB) {
		this.sizeMB = sizeMB;
	}

	public void setSourceUnitNumber(Integer sourceUnitNumber) {
		this.sourceUnitNumber = sourceUnitNumber;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	@Override
	public String toString() {
		// Same layout as VimDiskInfo.toString but with Location in place of the datastore entries
		// and without the pre-existing entries; the final field has no trailing comma.
		StringBuilder sb = new StringBuilder();
		sb.append("Volume Name: " + this.volumeName + ", ");
		sb.append("Boot: " + this.boot + ", ");
		sb.append("Existing: " + this.existing + ", ");
		sb.append("File: " + this.file + ", ");
		sb.append("Full File: " + this.fullFile + ", ");
		sb.append("Appliance Ctrl Key: " + this.applianceCtrlKey + ", ");
		sb.append("Appliance Bus: " + this.applianceBus + ", ");
		sb.append("Appliance Unit Number: " + this.applianceUnitNumber + ", ");
		sb.append("Replica Ctrl Key: " + this.replicaCtrlKey + ", ");
		sb.append("Replica Bus: " + this.replicaBus + ", ");
		sb.append("Replica Unit Number: " + this.replicaUnitNumber + ", ");
		sb.append("Size MB: " + this.sizeMB + ", ");
		sb.append("Mode: " + this.mode + ", ");
		sb.append("Location: " + this.location + ", ");
		sb.append("Disk Type: " + this.diskType + ", ");
		sb.append("Block Device: " + this.blockDevice + ", ");
		sb.append("Block Device Type: " + this.blockDeviceType + ", ");
		sb.append("Source Unit Number: " + this.sourceUnitNumber);
		return sb.toString();
	}

}
