/*
 * Holds the settings of one virtual disk as a mutable record: where it sits on the appliance and
 * on the replica (controller key, bus, unit number), its size, mode, datastore and block device,
 * plus markers for disks that existed before. Callers fill it through the setters in any order and
 * read it back through the getters, and no setter checks its input. The only derived value is
 * isPreExisting, which combines the stored path and the volume-group flag. toString reports every
 * field plus that derived value on one line.
 */
package com.selretec.vimwrapper;

import vim25.ManagedObjectReference;

public class VimDiskInfo {

	/**
	 * Nested enum distinct from VimDiskInfoCreate.BlockDeviceType, so a value of one cannot be
	 * assigned to the other without mapping it by name.
	 */
	public enum BlockDeviceType {PARTITION, LVM_PHYSICAL, LVM_LOGICAL};

	private String volumeName;
	private boolean boot;
	private boolean existing;
	private String file;
	private String fullFile;
	private int applianceCtrlKey;
	/**
	 * Bus and unit number fields start at -1 so an unset slot can be told apart from slot 0,
	 * whereas the two controller keys start at 0 like any int field; toString shows -1 until a
	 * setter runs.
	 */
	private int applianceBus = -1;
	private int applianceUnitNumber = -1;
	private int replicaCtrlKey;
	private int replicaBus = -1;
	private int replicaUnitNumber = -1;
	private long sizeMB;
	private String mode;
	/**
	 * The datastore is kept three ways (name, URL and ManagedObjectReference), each set on its
	 * own, and nothing here keeps them consistent with one another.
	 */
	private String datastoreName;
	private String datastoreUrl;
	private ManagedObjectReference datastoreMob;
	private VirtualDiskType diskType;
	private String blockDevice;
	/**
	 * Boxed so it can stay null when no source unit is known; toString then prints "null".
	 */
	private Integer sourceUnitNumber;
	private BlockDeviceType blockDeviceType;
	/**
	 * Read together with the volume-group flag below by isPreExisting; a null or empty path alone
	 * does not mark the disk as pre-existing.
	 */
	private String preExistingDiskPath;
	private boolean owningVolumeGroupIsPreexisting;
	private String uvraVolumePersistedStateKey;
	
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

	public String getMode() {
		return mode;
	}

	public boolean getOwningVolumeGroupIsPreexisting() {
		return owningVolumeGroupIsPreexisting;
	}

	public String getPreexistingDiskPath() {
		return preExistingDiskPath;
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

	public String getUvraVolumePersistedStateKey() {
		return uvraVolumePersistedStateKey;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public String getDatastoreName() {
		return datastoreName;
	}

	public String getDatastoreUrl() {
		return datastoreUrl;
	}

	public ManagedObjectReference getDatastoreMob() {
		return datastoreMob;
	}

	public boolean isBoot() {
		return boot;
	}

	public boolean isExisting() {
		return existing;
	}

	public boolean isPreExisting() {
		// True when a non-empty pre-existing path is set or the owning volume group is flagged;
		// for example a path of "" with the flag false gives false, while the same path with the
		// flag true gives true.
		return ((preExistingDiskPath != null && !preExistingDiskPath.isEmpty()) || owningVolumeGroupIsPreexisting);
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

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setOwningVolumeGroupIsPreexisting(
			boolean owningVolumeGroupIsPreexisting) {
		this.owningVolumeGroupIsPreexisting = owningVolumeGroupIsPreexisting;
	}

	public void setPreexistingDiskPath(String preExistingDiskPath) {
		this.preExistingDiskPath = preExistingDiskPath;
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

	public void setUvraVolumePersistedStateKey(String uvraVolumePersistedStateKey) {
		this.uvraVolumePersistedStateKey = uvraVolumePersistedStateKey;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
	}

	public void setDatastoreUrl(String datastoreUrl) {
		this.datastoreUrl = datastoreUrl;
	}

	public void setDatastoreMob(ManagedObjectReference datastoreMob) {
		this.datastoreMob = datastoreMob;
	}

	@Override
	public String toString() {
		// Builds one comma-separated line with the fields in a fixed order; null references print
		// as "null", and the last entry has no trailing separator.
		StringBuilder sb = new StringBuilder();
		sb.append("Volume Name: " + this.volumeName + ", ");
		sb.append("Boot: " + this.boot + ", ");
		sb.append("Existing: " + this.existing + ", ");
		sb.append("Datastore name: " + this.datastoreName + ", ");
		sb.append("Datastore URL: " + this.datastoreUrl + ", ");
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
		sb.append("Disk Type: " + this.diskType + ", ");
		sb.append("Block Device: " + this.blockDevice + ", ");
		sb.append("Block Device Type: " + this.blockDeviceType + ", ");
		sb.append("Source Unit Number: " + this.sourceUnitNumber + ", ");
		// Prints the derived value from isPreExisting rather than a stored field, so it changes
		// whenever the path or the volume-group flag changes.
		sb.append("Is from Pre-Existing: " + this.isPreExisting() + ", ");
		sb.append("Pre-existing path: " + this.getPreexistingDiskPath() + ", ");
		sb.append("Owning volume group is pre-existing: " + this.getOwningVolumeGroupIsPreexisting() + ", ");
		sb.append("UvraVolumePersistedStateKey: " + this.getUvraVolumePersistedStateKey());
		return sb.toString();
	}

    
}
