/*
 * VM contract covering power control, snapshots, SCSI controllers and virtual disks, change
 * tracking, and configuration and guest facts. Many operations come in pairs, one plain and one
 * taking a VimClientlContext. The create, revert and remove snapshot methods named InThreadStart
 * return a Thread instead. createSnapshot returns an IVimTask, which the caller can wait on
 * through waitForResult.
 */
package com.selretec.vimwrapper;

import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import vim25.DiskChangeInfo;
import vim25.EventEx;
import vim25.ManagedObjectReference;
import vim25.VirtualDisk;
import vim25.VirtualMachineConfigInfo;
import vim25.VirtualMachineFileLayoutEx;
import vim25.VirtualMachinePowerState;
import vim25.VirtualMachineSnapshotInfo;

/**
 * Interface to the vim objects representing a vSphere server virtual machine.
 *
 */
public interface IVimVm extends IVimManagedItem {
	/**
	 * Passed to the VimDiskInfo overload of addVirtualDisks to mark the target as Appliance or
	 * Replica.
	 */
	static enum VmRole {
		Appliance, Replica
	};

	void addScsiControllers(Collection<Integer> keys);

	/**
	 * The two addVirtualDisks overloads take different element types: VimDiskInfo with a VmRole,
	 * or VimDiskInfoAttach with a VimClientlContext.
	 */
	void addVirtualDisks(List<VimDiskInfo> diskCreationInfo, VmRole vmRole);

	void addVirtualDisks(List<VimDiskInfoAttach> diskAttachInfo, VimClientlContext context);

	void assertSnapshot(String snapshotName);

	void attachSingleVirtualDisk(VimDiskInfoAttach diskAttachInfo);

	List<ScsiTuple_Bus_UnitNumber_ControllerKey> computeAvailableScsiSlots();

	void consolidateDisks(VimClientlContext context);

	/**
	 * Of the four createSnapshot overloads, the memory and quiesce flags are optional, a
	 * VimClientlContext may be added, and every one returns an IVimTask.
	 */
	IVimTask createSnapshot(String snapshotName, String snapshotDescription);

	IVimTask createSnapshot(String snapshotName, String snapshotDescription, boolean memory, boolean quiesce);

	IVimTask createSnapshot(String snapshotName, String snapshotDescription, boolean memory, boolean quiesce, VimClientlContext cloneContext);

	IVimTask createSnapshot(String snapshotName, String snapshotDescription, VimClientlContext cloneContext);

	/**
	 * Takes a quiesce flag but no memory flag, and returns a Thread rather than an IVimTask.
	 */
	Thread createSnapshotInThreadStart(String snapshotName, String snapshotDescription, boolean quiesce, VimClientlContext context);

	/**
	 * createVirtualDisks likewise pairs a context-free VimDiskInfo list against a
	 * VimDiskInfoCreateDtav list with a VimClientlContext.
	 */
	void createVirtualDisks(List<VimDiskInfo> diskCreationInfo);

	void createVirtualDisks(List<VimDiskInfoCreateDtav> diskCreationInfo, VimClientlContext context);

	void detachVirtualDisks(Collection<VirtualDisk> vmdks);

	void detachVirtualDisks(Collection<VirtualDisk> vmdks, VimClientlContext context);

	/**
	 * Enable and disable each have a context overload. Whether tracking is supported, licensed or
	 * enabled is asked through three separate queries.
	 */
	void disableChangeTracking();

	void disableChangeTracking(VimClientlContext context);

	void enableChangeTracking();

	void enableChangeTracking(VimClientlContext context);

	IVimCluster getCluster();

	VirtualMachineConfigInfo getConfigInfo();

	List<EventEx> getConfigIssues();

	String getGuestFullName();

	String getGuestId();

	String getHostName();

	String getInstanceUuid();

	VirtualMachineFileLayoutEx getLayoutEx();

	int getMemoryMB();

	@Override
	String getName();

	int getNumCPU();

	VirtualMachinePowerState getPowerState();

	/**
	 * Returns an IVimSnapshot wrapper for one name, whereas getSnapshotInfo returns the raw vim25
	 * VirtualMachineSnapshotInfo.
	 */
	IVimSnapshot getSnapshot(String snapshotName);

	VirtualMachineSnapshotInfo getSnapshotInfo();

	String getSnapshotNameEndingWith(String suffix);

	List<String> getSnapshotNames();

	String getUuid();

	String getVersion();

	@Override
	VimService getVimService();

	VirtualMachineConfigInfo getVmConfigInfo();

	boolean hasIndependentDisk();

	boolean hasRawDiskMapping();

	boolean isChangeTrackingEnabled();

	boolean isChangeTrackingLicensed();

	boolean isChangeTrackingSupported();

	boolean isDiskConsolidationNeeded();

	boolean isTemplate();

	boolean isVMwareToolsGuestToolsRunning();

	boolean isVMwareToolsInstalled();

	void powerOff();

	void powerOff(VimClientlContext context);

	/**
	 * Only this context-free powerOn declares a checked Exception; powerOff and the context
	 * overload declare none.
	 */
	void powerOn() throws Exception;

	void powerOn(VimClientlContext context);

	DiskChangeInfo queryChangedDiskAreas(IVimSnapshot baseSnapshot, int deviceKey, String deviceName, long startOffset);

	void removeAllSnapshots(VimClientlContext context);

	/**
	 * removeSnapshot and revertToSnapshot accept either a snapshot name or a
	 * ManagedObjectReference. Only removal has a context overload for the reference form.
	 */
	void removeSnapshot(ManagedObjectReference snapshotManagedObjRef);

	void removeSnapshot(ManagedObjectReference snapshotManagedObjRef, VimClientlContext context);

	void removeSnapshot(String snapshotName);

	void removeSnapshot(String snapshotName, VimClientlContext context);

	Thread removeSnapshotInThreadStart(String snapshotName, VimClientlContext context);

	List<VimVmdkProperties> retrieveBaseVimVmdkProperties();

	List<IVimDatastore> retrieveDatastoresAndProperties();

	/**
	 * Finds the host from a caller-supplied ManagedObjectAndProperties list;
	 * retrieveHostAndProperties takes no arguments.
	 */
	IVimHost retrieveHost(List<ManagedObjectAndProperties> propsList);

	IVimHost retrieveHostAndProperties();

	List<ScsiControllerInfo> retrieveScsiControllersInfo();

	int retrieveScsiControllerUnitNumber();

	List<VimVmdkProperties> retrieveVimVmdkProperties();

	Map<String, String> retrieveVirtualDiskLabels();

	List<VirtualDisk> retrieveVirtualDisks();

	/**
	 * The result is a Multimap keyed by String, so one key can map to several VirtualDisk objects.
	 */
	Multimap<String, VirtualDisk> retrieveVirtualDisksByVmdkFileName(List<String> vmdkFileNames);

	/**
	 * Revert the VM to the snapshot associated with the given snapshot name.
	 *
	 * @param snapshotName
	 *            name of snapshot
	 */
	void revertToSnapshot(String snapshotName);

	/**
	 *
	 * Revert the VM to the snapshot associated with the given snapshot name.
	 *
	 * @param snapshotName
	 *            name of snapshot
	 * @param context
	 *            client side context of this request
	 */
	void revertToSnapshot(String snapshotName, VimClientlContext context);

	/**
	 * Revert the VM to the snapshot identified by the specified snapshot mor.
	 *
	 * @param snapshotMor
	 *            managed object reference of snapshot
	 */
	void revertToSnapshot(ManagedObjectReference snapshotMor);

	Thread revertToSnapshotInThreadStart(String snapshotName, VimClientlContext context);

	void setInstanceUuid(String instanceUuid);

	void setNicSwitches(List<String> switchNames);

	void shutdownGuestOS(VimClientlContext context);

	List<String> getVmDiskFiles();
}
