/*
 * Holds a narrower set of disk-creation parameters than VimDiskInfoCreate: a single controller key
 * and unit number with no bus, replica placement or block device, plus size, mode, disk type and
 * target datastore, all through plain accessors.
 */
package com.selretec.vimwrapper;

public class VimDiskInfoCreateDtav {

	private String volumeName;
	private boolean boot;
	private boolean existing;
	private String file;
	/**
	 * Both start at 0 rather than -1, so an unset controller key or unit number reads the same as
	 * slot 0.
	 */
	private int ctrlKey;
	private int unitNumber;
	private long sizeMB;
	private String mode;
	/**
	 * There is no toString override here, so logging this object gives the default Object.toString
	 * text rather than its fields.
	 */
	private IVimDatastore location;
	private VirtualDiskType diskType;

	//PROPERTIES

	public int getCtrlKey() {
		return ctrlKey;
	}

	public VirtualDiskType getDiskType() {
		return diskType;
	}

	public String getFile() {
		return file;
	}

	public IVimDatastore getLocation() {
		return location;
	}

	public String getMode() {
		return mode;
	}

	public long getSizeMB() {
		return sizeMB;
	}

	public int getUnitNumber() {
		return unitNumber;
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

	public void setBoot(boolean boot) {
		this.boot = boot;
	}

	public void setCtrlKey(int ctrlKey) {
		this.ctrlKey = ctrlKey;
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

	public void setLocation(IVimDatastore location) {
		this.location = location;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSizeMB(long sizeMB) {
		this.sizeMB = sizeMB;
	}

	public void setUnitNumber(int unitNumber) {
		this.unitNumber = unitNumber;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

}
