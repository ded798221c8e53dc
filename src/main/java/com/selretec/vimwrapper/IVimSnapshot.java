package com.selretec.vimwrapper;

import java.util.List;

import vim25.VirtualMachineConfigInfo;

/**
 * Interface to the vim objects representing a vSphere server snapshot.
 * <p>
 * A snapshot is a copy of what a VM was on a particular date and time.
 *
 */
public interface IVimSnapshot extends IVimManagedItem {

	/**
	 * Returns the vim25 VirtualMachineConfigInfo, the same type as IVimVm.getConfigInfo.
	 */
	VirtualMachineConfigInfo getConfigInfo();

	/**
	 * Returns the wrapper type VimSnapshotInfo, whereas IVimVm.getSnapshotInfo returns the vim25
	 * VirtualMachineSnapshotInfo.
	 */
	VimSnapshotInfo getSnapshotInfo();

	/**
	 * Each vmdk associated with this snapshot has a non-null {@link vim25.VirtualDisk#getBacking()
	 * VirtualDisk.getBacking()} at the point where the snapshot was taken. The "base file names" of these different disk
	 * backings (formatted as shown in the example below) are accumulated (in <i>no</i> particular order) and returned
	 * as a list. Example:
	 * 
	 *       [SAN_DATASTORE2_E001_66666666] zzz.vCRM-Replica/zzz.vCRM-Replica_8.vmdk
	 * The base file name is "zzz.vCRM-Replica_8.vmdk".
	 * 
	 * @return List<String> of base filenames
	 */
	List<String> getSnapshotVmdkBackingFiles();

	List<VimVmdkProperties> getVmdkProperties();
}
