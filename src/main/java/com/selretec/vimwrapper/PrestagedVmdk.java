package com.selretec.vimwrapper;

import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Prestaged disk details: uuid, mode, SCSI placement and datastore URL, on top of what
 * PrestagedVmdkBase holds.
 */
public class PrestagedVmdk extends PrestagedVmdkBase {

	/**
	 * A blank debug line comes before each entry and one follows the last, so an empty list logs a
	 * single blank line.
	 */
	public static void logPrestagedVmdkList(List<PrestagedVmdk> prestagedVmdkList, Log logger) {
		for (PrestagedVmdk pd : prestagedVmdkList) {
			logger.debug(" ");
			pd.logPrestagedVmdk(logger);
		}
		logger.debug(" ");
	}

	private String														diskUuid;

	private String														diskMode;

	/**
	 * busNumber and controllerUnitNumber are package-visible, so code in this package can set them
	 * without the setters.
	 */
	int																	busNumber;

	int																	controllerUnitNumber;

	private int															unitNumber;

	private int															controllerKey;

	private int															key;

	private String														datastoreUrl;

	public PrestagedVmdk() {
		super();
	}

	/**
	 * controllerKey, key and controllerUnitNumber are not assigned here and stay 0 until their
	 * setters run.
	 */
	public PrestagedVmdk(String diskUuid, String diskMode, int busNumber,

			int unitNumber, String datastoreName, String datastoreUrl, String fullNameAndPath) {
		super(datastoreName, fullNameAndPath);
		this.diskUuid = diskUuid;
		this.diskMode = diskMode;
		this.busNumber = busNumber;
		this.unitNumber = unitNumber;
		this.datastoreUrl = datastoreUrl;
	}

	/**
	 * @return the busNumber
	 */
	public int getBusNumber() {
		return this.busNumber;
	}

	/**
	 * @return the controllerKey
	 */
	public int getControllerKey() {
		return this.controllerKey;
	}

	/**
	 * @return the controllerUnitNumber
	 */
	public int getControllerUnitNumber() {
		return this.controllerUnitNumber;
	}

	/**
	 * @return the datastoreUrl
	 */
	public String getDatastoreUrl() {
		return this.datastoreUrl;
	}

	/**
	 * @return the diskMode
	 */
	public String getDiskMode() {
		return this.diskMode;
	}

	/**
	 * @return the uuid
	 */
	public String getDiskUuid() {
		return this.diskUuid;
	}

	/**
	 * @return the key
	 */
	public int getKey() {
		return this.key;
	}

	public int getUnitNumber() {
		return this.unitNumber;
	}

	/**
	 * @param logger
	 *            logging contribution point
	 */
	@Override
	protected void logPrestagedVmdk(Log logger) {
		// controllerKey and key are not logged. The base-class fields are logged after these.
		logger.debug("diskUuid=" + this.diskUuid);
		logger.debug("diskMode=" + this.diskMode);
		logger.debug("controllerUnitNumber=" + this.busNumber);
		logger.debug("unitNumber=" + this.unitNumber);
		logger.debug("datastoreUrl=" + this.datastoreUrl);
		super.logPrestagedVmdk(logger);
	}

	/**
	 * @param busNumber
	 *            the busNumber to set
	 */
	public void setBusNumber(int busNumber) {
		this.busNumber = busNumber;
	}

	/**
	 * @param controllerKey
	 *            the controllerKey to set
	 */
	public void setControllerKey(int controllerKey) {
		this.controllerKey = controllerKey;
	}

	/**
	 * @param controllerUnitNumber
	 *            the controllerUnitNumber to set
	 */
	public void setControllerUnitNumber(int controllerUnitNumber) {
		this.controllerUnitNumber = controllerUnitNumber;
	}

	/**
	 * @param datastoreUrl
	 *            the datastoreUrl to set
	 */
	public void setDatastoreUrl(String datastoreUrl) {
		this.datastoreUrl = datastoreUrl;
	}

	/**
	 * @param diskMode
	 *            the diskMode to set
	 */
	public void setDiskMode(String diskMode) {
		this.diskMode = diskMode;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setDiskUuid(String uuid) {
		this.diskUuid = uuid;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(int key) {
		this.key = key;
	}

	public void setUnitNumber(int unitNumber) {
		this.unitNumber = unitNumber;
	}

}
