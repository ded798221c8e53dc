package com.selretec.vimwrapper;

import com.google.common.base.Strings;

import vim25.VirtualDeviceConfigSpec;
import vim25.VirtualDeviceConfigSpecFileOperation;
import vim25.VirtualDeviceConfigSpecOperation;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;

/**
 * Builds the same kind of disk creation spec as VirtualDiskConfigHelper, but returns only the
 * spec, with no datastore and path pair.
 */
public class VirtualDiskConfigHelperDtav {

	/**
	 * createVirtualDiskConfigSpec gets a disk creation spec from a VimDiskInfoCreateDtav object.  The diskInfo 
	 * object provides the following properties pertaining to the disk:
	 * 
	 * - container storage system (VimDatastore)
	 * - disk type:  thick, thin or flat
	 * - diskSize in MB
	 * - disk mode
	 * - controller key
	 * - unit number
	 * - VMDK file name
	 *  
	 * @param vmName the name of VM being created
	 * @param diskInfo disk creation parameters encapsulated in a VimDiskInfoCreateDtav object
	 * @return a spec for creating a disk for the targeted VM
	 */
	public static VirtualDeviceConfigSpec createVirtualDiskConfigSpec(
			String vmName, VimDiskInfoCreateDtav diskInfo) {
		String volumeName = formatVolumeName(diskInfo.getLocation().getName());

		if (!Strings.isNullOrEmpty(diskInfo.getFile())) {
			// A slash always separates the VM name and the file, so ds1, vm1 and disk.vmdk give
			// "[ds1]vm1/disk.vmdk".
			volumeName += vmName + "/" + diskInfo.getFile();
		}
		VirtualDiskFlatVer2BackingInfo diskfileBacking = new VirtualDiskFlatVer2BackingInfo();
		diskfileBacking.setDatastore(diskInfo.getLocation().getManagedObject());
		diskfileBacking.setFileName(volumeName);
		diskfileBacking.setDiskMode(diskInfo.getMode());

		setDiskProvisioning(diskInfo, diskfileBacking);

		VirtualDisk disk = new VirtualDisk();
		// A negative key marks a new device. Capacity is megabytes times 1024, computed as a long.
		disk.setKey(-1);
		disk.setControllerKey(diskInfo.getCtrlKey());
		disk.setUnitNumber(diskInfo.getUnitNumber());
		disk.setBacking(diskfileBacking);
		disk.setCapacityInKB(diskInfo.getSizeMB() * 1024L);

		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
		diskSpec.setDevice(disk);

		return diskSpec;
	}

	protected static String formatVolumeName(String volName) {
		String volumeName = null;

		if (!Strings.isNullOrEmpty(volName)) {
			volumeName = "[" + volName + "]";
		} else {
			volumeName = "[Local]";
		}
		return volumeName;
	}

	/**
	 * Both flags are reset first. THIN sets thin provisioning, THICK sets eager scrubbing and FLAT
	 * sets neither.
	 */
	static void setDiskProvisioning(VimDiskInfoCreateDtav diskInfo, VirtualDiskFlatVer2BackingInfo diskfileBacking) {
		// defaults to thick disk, but we set anyway to make sure:
		diskfileBacking.setThinProvisioned(false);
		diskfileBacking.setEagerlyScrub(false);

		switch (diskInfo.getDiskType()) {
		case THIN:
			diskfileBacking.setThinProvisioned(true);
			break;
		case THICK:
			diskfileBacking.setEagerlyScrub(true);
			break;
		case FLAT:
			break;
		default:
			break;
		}
	}
}
