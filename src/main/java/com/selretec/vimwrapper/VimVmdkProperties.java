package com.selretec.vimwrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one virtual disk's properties, filled through setters. No value is checked when it is set.
 */
public class VimVmdkProperties implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Filter a list of VimVmdkProperties objects based on a list of base VMDK names.
	 * @param vimVmPropertiesList
	 * @param baseVmdkNameList
	 * @return a filtered copy of vimVmPropertiesList.  baseVmdkNameList is not changed.
	 */
	public static List<VimVmdkProperties> filterByBaseVmdkNameList(List<VimVmdkProperties> vimVmPropertiesList,
			List<String> baseVmdkNameList)
	{
		// A new list is always returned and neither input list is modified. The order of
		// vimVmPropertiesList is kept, and each entry is added at most once because the inner loop
		// stops at the first matching name.
		List<VimVmdkProperties> filteredList = new ArrayList<VimVmdkProperties>();
		if(vimVmPropertiesList.size() <=0)
		{
			return filteredList;
		}

		for(VimVmdkProperties vimVmdkProperties : vimVmPropertiesList)
		{
			for(String name : baseVmdkNameList)
			{
				// Names are compared case-sensitively against the text after the last slash of
				// fileName.
				if(name.equals(vimVmdkProperties.getBaseVmdkFilename()))
				{
					filteredList.add(vimVmdkProperties);
					break;
				}
			}
		}
		return filteredList;
	}

	/**
	 * Fields keep Java defaults (0, null, false) until set; changeId instead starts as "*".
	 */
	private int busNumber;
	private String busSharingStringValue;
	private long capacity;
	private String changeId = "*";
	private int controllerKey;
	private IVimDatastore datastore;
	private String datastoreName;
	private String datastoreUrl;
	private String diskMode;
	private boolean eagerlyScrub = false;
	private String fileName;
	private int key;

	private String label;

	private boolean thinProvisioned = false;

	private boolean isSATADisk = false;



	private int unitNumber;
	private String uuid;

	/**
	 * Text after the last slash of fileName, so "[ds1] vm1/disk.vmdk" gives "disk.vmdk". With no
	 * slash, lastIndexOf is -1 and the whole name is returned. A null fileName throws
	 * NullPointerException.
	 */
	public String getBaseVmdkFilename()
	{
		String fullPathname = this.getFileName();
		int lastSlashIndex = fullPathname.lastIndexOf("/");
		return fullPathname.substring(lastSlashIndex+1);
	}

	/**
	 * @return the busNumber
	 */
	public int getBusNumber()
	{
		return busNumber;
	}

	/**
	 * @return the busSharingStringValue
	 */
	public String getBusSharingStringValue()
	{
		return busSharingStringValue;
	}

	/**
	 * @return the capacity
	 */
	public long getCapacity()
	{
		return capacity;
	}

	/**
	 * @return the changeId
	 */
	public String getChangeId()
	{
		return changeId;
	}

	/**
	 * @return the controllerKey
	 */
	public int getControllerKey()
	{
		return controllerKey;
	}

	/**
	 * @return the datastore
	 */
	public IVimDatastore getDatastore()
	{
		return datastore;
	}

	/**
	 * @return the datastoreName
	 */
	public String getDatastoreName()
	{
		return datastoreName;
	}

	/**
	 * @return the datastoreUrl
	 */
	public String getDatastoreUrl()
	{
		return datastoreUrl;
	}

	/**
	 * @return the diskMode
	 */
	public String getDiskMode()
	{
		return diskMode;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * @return the key
	 */
	public int getKey()
	{
		return key;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @return the unitNumber
	 */
	public int getUnitNumber()
	{
		return unitNumber;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid()
	{
		return uuid;
	}

	/**
	 * @return the eagerlyScrub
	 */
	public boolean isEagerlyScrub()
	{
		return eagerlyScrub;
	}

	/**
	 * @return the isSATADisk
	 */
	public boolean isSATADisk()
	{
		return isSATADisk;
	}


	/**
	 * @return the thinProvisioned
	 */
	public boolean isThinProvisioned()
	{
		return thinProvisioned;
	}

	public void printInfo()
	{
		System.out.println("fileName="+fileName);
		System.out.println("label="+label);
		System.out.println("capacity="+capacity);
		System.out.println("datastoreName="+datastoreName);
		System.out.println("datastoreUrl="+datastoreUrl);
		System.out.println("diskMode="+diskMode);
		System.out.println("key="+key);
		System.out.println("unitNumber="+unitNumber);
		System.out.println("controllerKey="+controllerKey);
		System.out.println("busNumber="+busNumber);
		System.out.println("busSharingStringValue="+busSharingStringValue);
		System.out.println("uuid="+uuid);
		// datastore must be set before printInfo is called, or this line throws
		// NullPointerException.
		System.out.println("datastore name="+datastore.getName());

		System.out.println("thinProvisioned="+thinProvisioned);
		System.out.println("changeId="+changeId);	
		System.out.println("eagerlyScrub="+eagerlyScrub);
	}

	/**
	 * @param busNumber the busNumber to set
	 */
	public void setBusNumber(int busNumber)
	{
		this.busNumber = busNumber;
	}

	/**
	 * @param busSharingStringValue the busSharingStringValue to set
	 */
	public void setBusSharingStringValue(String busSharingStringValue)
	{
		this.busSharingStringValue = busSharingStringValue;
	}

	/**
	 * @param capacity the capacity to set
	 */
	public void setCapacity(long capacity)
	{
		this.capacity = capacity;
	}

	/**
	 * @param changeId the changeId to set
	 */
	public void setChangeId(String changeId)
	{
		this.changeId = changeId;
	}

	/**
	 * @param controllerKey the controllerKey to set
	 */
	public void setControllerKey(int controllerKey)
	{
		this.controllerKey = controllerKey;
	}

	/**
	 * @param datastore the datastore to set
	 */
	public void setDatastore(IVimDatastore datastore)
	{
		this.datastore = datastore;
	}

	/**
	 * @param datastoreName the datastoreName to set
	 */
	public void setDatastoreName(String datastoreName)
	{
		this.datastoreName = datastoreName;
	}

	/**
	 * @param datastoreUrl the datastoreUrl to set
	 */
	public void setDatastoreUrl(String datastoreUrl)
	{
		this.datastoreUrl = datastoreUrl;
	}

	/**
	 * @param diskMode the diskMode to set
	 */
	public void setDiskMode(String diskMode)
	{
		this.diskMode = diskMode;
	}

	/**
	 * @param eagerlyScrub the eagerlyScrub to set
	 */
	public void setEagerlyScrub(boolean eagerlyScrub)
	{
		this.eagerlyScrub = eagerlyScrub;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(int key)
	{
		this.key = key;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * @param isSATADisk the isSATADisk to set
	 */
	public void setSATADisk(boolean isSATADisk)
	{
		this.isSATADisk = isSATADisk;
	}


	/**
	 * @param thinProvisioned the thinProvisioned to set
	 */
	public void setThinProvisioned(boolean thinProvisioned)
	{
		this.thinProvisioned = thinProvisioned;
	}

	/**
	 * @param unitNumber the unitNumber to set
	 */
	public void setUnitNumber(int unitNumber)
	{
		this.unitNumber = unitNumber;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

}
