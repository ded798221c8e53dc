/*
 * Holds the attach-time view of a disk: its file, controller key, bus, unit number, mode, volume
 * name, block device and source unit number, set and read through plain accessors, with logInfo
 * writing the values to a caller-supplied log.
 */
package com.selretec.vimwrapper;

import org.apache.commons.logging.Log;

public class VimDiskInfoAttach {

	/**
	 * Disk-type names of the attach view; the creation records use the package's VirtualDiskType.
	 */
	public enum VirtualDiskType {FIXED, DYNAMIC};

	private String file;
	/**
	 * All numeric fields are plain ints starting at 0, with no -1 marker for an unset slot, so an
	 * unset value here cannot be told from a real 0.
	 */
	private int ctrlKey;
	private int bus;
	private int unitNumber;
	private String mode;
	private String volumeName;
	private String blockDevice;
	private int sourceUnitNumber;

	//PROPERTIES

	public String getBlockDevice() {
		return blockDevice;
	}

	public int getBus() {
		return bus;
	}

	public int getCtrlKey() {
		return ctrlKey;
	}

	public String getFile() {
		return file;
	}

	public String getMode() {
		return mode;
	}

	public int getSourceUnitNumber() {
		return sourceUnitNumber;
	}

	public int getUnitNumber() {
		return unitNumber;
	}

	public String getVolumeName() {
		return volumeName;
	}

	/**
	 * Emits a header and then one info entry per field, nine calls in all, so each value lands on
	 * its own log line; the logger passed in must be non-null.
	 */
	public void logInfo(Log logger) {

		logger.info("\nVimDiskInfoAttach:");
		logger.info("\tfile="+file);
		logger.info("\tctrlKey="+ctrlKey);
		logger.info("\tbus="+bus);
		logger.info("\tunitNumber="+unitNumber);
		logger.info("\tmode="+mode);
		logger.info("\tvolumeName="+volumeName);
		logger.info("\tfblockDevice="+blockDevice);
		logger.info("\tsourceUnitNumber="+sourceUnitNumber);

	}

	public void setBlockDevice(String blockDevice) {
		this.blockDevice = blockDevice;
	}

	public void setBus(int bus) {
		this.bus = bus;
	}

	public void setCtrlKey(int ctrlKey) {
		this.ctrlKey = ctrlKey;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSourceUnitNumber(int sourceUnitNumber) {
		this.sourceUnitNumber = sourceUnitNumber;
	}

	public void setUnitNumber(int unitNumber) {
		this.unitNumber = unitNumber;
	}

	public void setVolumeName(String volName) {
		this.volumeName = volName;	
	}

}
