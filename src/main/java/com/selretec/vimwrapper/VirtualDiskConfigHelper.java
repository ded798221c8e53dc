/*
 * Builds the device spec that adds a new flat-version-2 file-backed virtual disk to a VM from a
 * VimDiskInfo. createVirtualDiskConfigSpec formats the datastore name and appends the VM name and
 * disk file. It then fills the backing through setDiskProvisioning and wraps it in a VirtualDisk.
 * It returns the spec together with the datastore reference and the parent directory of the new
 * file.
 */
package com.selretec.vimwrapper;

import com.google.common.base.Strings;

import java.io.File;

import vim25.ManagedObjectReference;
import vim25.VirtualDeviceConfigSpec;
import vim25.VirtualDeviceConfigSpecFileOperation;
import vim25.VirtualDeviceConfigSpecOperation;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;

public class VirtualDiskConfigHelper
{
	public static class DatastoreMobAndPathTuple
	{
		public final ManagedObjectReference datastoreMob;
		/**
		 * Equality and hashing use this string value instead of the reference object, so tuples
		 * built from separate references with the same value compare equal and work as map or set
		 * keys.
		 */
		private final String datastoreMobAsString;
		public final String path;
		DatastoreMobAndPathTuple(final ManagedObjectReference datastoreMob, final String path) {
			this.datastoreMob = datastoreMob;
			if(datastoreMob != null){
				this.datastoreMobAsString = datastoreMob.getValue();
			} else {
				this.datastoreMobAsString = null;
			}
			this.path = path; 
		}
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			// 31-based mix giving 31 * (31 + hash(mob value)) + hash(path), with null fields
			// hashing to 0.
			result = prime * result
					+ ((datastoreMobAsString == null) ? 0 : datastoreMobAsString.hashCode());
			result = prime * result + ((path == null) ? 0 : path.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			DatastoreMobAndPathTuple other = (DatastoreMobAndPathTuple) obj;
			if (datastoreMobAsString == null)
			{
				if (other.datastoreMobAsString != null)
				{
					return false;
				}
			}
			else if (!datastoreMobAsString.equals(other.datastoreMobAsString))
			{
				return false;
			}
			if (path == null)
			{
				if (other.path != null)
				{
					return false;
				}
			}
			else if (!path.equals(other.path))
			{
				return false;
			}
			return true;
		}


	}
	public static class VirtualDiskCreationInputs
	{
		public final VirtualDeviceConfigSpec virtualDeviceConfigSpec;
		public final DatastoreMobAndPathTuple datastoreAndPathTuple;
		VirtualDiskCreationInputs(final ManagedObjectReference datastoreMob,
				final String path, final VirtualDeviceConfigSpec virtualDeviceConfigSpec) {
			this.datastoreAndPathTuple = new DatastoreMobAndPathTuple(datastoreMob,  path);
			this.virtualDeviceConfigSpec = virtualDeviceConfigSpec;
		}
	}
	/**
	 * createVirtualDiskConfigSpec builds a disk creation spec from a VimDiskInfo.
	 * It returns the spec together with the datastore and the parent directory
	 * of the new disk file.
	 */
	public static VirtualDiskCreationInputs createVirtualDiskConfigSpec(
			String vmName, VimDiskInfo diskInfo) {
		// For example "ds1" becomes "[ds1]"; a null or empty name becomes "[Local]".
		String volumeName = formatVolumeName(diskInfo.getDatastoreName());

		// With vmName "vm1" and file "disk.vmdk" the path becomes "[ds1]vm1/disk.vmdk"; a file
		// starting with "/" gets no extra slash. With no file the backing name stays "[ds1]".
		if (!Strings.isNullOrEmpty(diskInfo.getFile())) {
			final StringBuilder sb = new StringBuilder();
			sb.append(volumeName).append(vmName);
			if (diskInfo.getFile() != null && !diskInfo.getFile().startsWith("/")) {
				sb.append("/");
			}
			sb.append(diskInfo.getFile());
			volumeName = sb.toString();
		}
		VirtualDiskFlatVer2BackingInfo diskfileBacking = new VirtualDiskFlatVer2BackingInfo();
		diskfileBacking.setDatastore(diskInfo.getDatastoreMob());
		diskfileBacking.setFileName(volumeName);
		diskfileBacking.setDiskMode(diskInfo.getMode());

		setDiskProvisioning(diskInfo, diskfileBacking);

		VirtualDisk disk = new VirtualDisk();
		// A negative key marks a device that does not exist yet; the server assigns the real key.
		disk.setKey(-1);
		disk.setControllerKey(diskInfo.getReplicaCtrlKey());
		disk.setUnitNumber(diskInfo.getReplicaUnitNumber());
		disk.setBacking(diskfileBacking);
		// The 1024L makes the product long so large sizes cannot overflow int: 2048 MB gives
		// 2097152 KB.
		disk.setCapacityInKB(diskInfo.getSizeMB() * 1024L);

		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		// CREATE makes the disk file on the datastore and ADD attaches the device.
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
		diskSpec.setDevice(disk);
		// File.getParent returns null when the trimmed path has no separator, so the tuple path
		// can be null.
		File diskPathname = new File(DatastorePathnameHelper.trimDatastoreName(volumeName));
		final VirtualDiskCreationInputs result = new VirtualDiskCreationInputs(
				diskInfo.getDatastoreMob(), diskPathname.getParent(), diskSpec);
		return result;
	}

	static String formatVolumeName(String volName) {
		String volumeName = null;

		if (!Strings.isNullOrEmpty(volName)) {
			volumeName = "[" + volName + "]";
		} else {
			volumeName = "[Local]";

		}
		return volumeName;
	}

	/**
	 * Both flags are cleared first so only the chosen type sets one: THIN sets thinProvisioned,
	 * THICK sets eagerlyScrub, and FLAT or any other value leaves both false.
	 */
	static void setDiskProvisioning(VimDiskInfo diskInfo, VirtualDiskFlatVer2BackingInfo diskfileBacking) {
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
