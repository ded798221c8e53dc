/*
 * Wraps one vSphere virtual machine reference and reads its properties through
 * retrieveLocalProperty, turning the device list into disk, controller and free-slot views and
 * sending changes as reconfigure, power and snapshot tasks. Disk views come from the static
 * retrieveVimVmdkProperties pair, which pairs each disk with its controller and walks its
 * backing's parent chain; being static, they also serve a device list read from a snapshot. Every
 * change builds a VirtualMachineConfigSpec or calls a task method, then blocks in waitForTask,
 * which uses the caller's context when one is given and the plain wait otherwise. Snapshot calls
 * by name resolve to a reference through a parent-first walk of the snapshot tree. The name is the
 * only value the object keeps.
 */
package com.selretec.vimwrapper;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vim25.ArrayOfEvent;
import vim25.ArrayOfVirtualDevice;
import vim25.DiskChangeInfo;
import vim25.Event;
import vim25.EventEx;
import vim25.ManagedObjectReference;
import vim25.VirtualController;
import vim25.VirtualDevice;
import vim25.VirtualDeviceBackingInfo;
import vim25.VirtualDeviceConfigSpec;
import vim25.VirtualDeviceConfigSpecOperation;
import vim25.VirtualDeviceFileBackingInfo;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;
import vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import vim25.VirtualEthernetCard;
import vim25.VirtualLsiLogicController;
import vim25.VirtualMachineConfigInfo;
import vim25.VirtualMachineConfigSpec;
import vim25.VirtualMachineFileLayoutEx;
import vim25.VirtualMachinePowerState;
import vim25.VirtualMachineSnapshotInfo;
import vim25.VirtualMachineSnapshotTree;
import vim25.VirtualMachineToolsStatus;
import vim25.VirtualSATAController;
import vim25.VirtualSCSIController;
import vim25.VirtualSCSISharing;

/**
 * Wraps one virtual machine: its facts, disks, controllers, NICs, power, snapshots, change
 * tracking and consolidation.
 */
public class VimVm extends VimManagedItem implements IVimVm {

	/**
	 * Selects the backing that retrieveVimVmdkPropertiesFromVirtualDevices reads: BASE follows
	 * getParent to the end of the chain, ACTIVE keeps disk.getBacking() as it is.
	 */
	public enum VMDK_LEVEL {
		BASE, ACTIVE
	}

	/**
	 * Cached name: set by populate when its map holds "name", otherwise filled by the first
	 * getName call and never refreshed after that.
	 */
	private String name;

	/**
	 * Reads nothing of the VM here; name stays null until populate or getName fills it.
	 */
	public VimVm(VimService vimService, ManagedObjectReference obj) {
		super(vimService, obj);
	}

	/**
	 * One entry per virtual disk, in device order. BASE describes the disk at the root of the
	 * backing's parent chain, ACTIVE the file the disk writes to now. Bus number and bus sharing
	 * come from the disk's SCSI controller, the bus number from its SATA controller.
	 */
	public static List<VimVmdkProperties> retrieveVimVmdkPropertiesFromVirtualDevices(List<VirtualDevice> devices, VMDK_LEVEL level) {
		// Controllers are indexed in a pass of their own, so a disk finds its controller even when
		// the controller comes after it in the list.
		Map<Integer, VirtualController> controllers = new HashMap<Integer, VirtualController>();
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualController) {
				controllers.put(device.getKey(), (VirtualController) device);
			}
		}
		List<VimVmdkProperties> result = new ArrayList<VimVmdkProperties>();
		for (VirtualDevice device : devices) {
			if (!(device instanceof VirtualDisk)) {
				continue;
			}
			VirtualDisk disk = (VirtualDisk) device;
			VimVmdkProperties props = new VimVmdkProperties();
			props.setKey(disk.getKey());
			// Device info is optional, so the label stays unset when it is absent.
			if (disk.getDeviceInfo() != null) {
				props.setLabel(disk.getDeviceInfo().getLabel());
			}
			props.setCapacity(disk.getCapacityInKB());
			// Controller key and unit number are boxed and may be null; they are copied only when
			// set, leaving the property's default otherwise.
			if (disk.getControllerKey() != null) {
				props.setControllerKey(disk.getControllerKey());
			}
			if (disk.getUnitNumber() != null) {
				props.setUnitNumber(disk.getUnitNumber());
			}
			// A null or unknown controller key finds no controller, so bus number, bus sharing and
			// the SATA flag all stay unset for that disk.
			VirtualController controller = controllers.get(disk.getControllerKey());
			if (controller != null) {
				props.setBusNumber(controller.getBusNumber());
				// Only SCSI controllers have a sharing mode; the enum's value() string is stored,
				// not its Java constant name.
				if (controller instanceof VirtualSCSIController && ((VirtualSCSIController) controller).getSharedBus() != null) {
					props.setBusSharingStringValue(((VirtualSCSIController) controller).getSharedBus().value());
				}
				// Set for every controller found, so a disk on a SCSI or any other controller gets
				// false explicitly.
				props.setSATADisk(controller instanceof VirtualSATAController);
			}
			VirtualDeviceBackingInfo backing = disk.getBacking();
			if (level == VMDK_LEVEL.BASE && backing != null) {
				// The null check above keeps the chain non-empty, so size() - 1 is always a valid
				// index. Example: a disk writing to vm-000002.vmdk whose parents are
				// vm-000001.vmdk and vm.vmdk gives a three-entry chain, and vm.vmdk is read.
				List<VirtualDeviceBackingInfo> chain = backingChain(backing);
				backing = chain.get(chain.size() - 1);
			}
			// Any file backing gives the file name and the datastore name parsed from it; the flat
			// and RDM branches below add mode, uuid and change id, which other backing kinds do
			// not supply here.
			if (backing instanceof VirtualDeviceFileBackingInfo) {
				props.setFileName(((VirtualDeviceFileBackingInfo) backing).getFileName());
				props.setDatastoreName(DatastorePathnameHelper.extractDatastoreName(props.getFileName()));
			}
			if (backing instanceof VirtualDiskFlatVer2BackingInfo) {
				VirtualDiskFlatVer2BackingInfo flat = (VirtualDiskFlatVer2BackingInfo) backing;
				props.setDiskMode(flat.getDiskMode());
				// The flags are Boolean and may be null; Boolean.TRUE.equals turns null into
				// false.
				props.setThinProvisioned(Boolean.TRUE.equals(flat.isThinProvisioned()));
				props.setEagerlyScrub(Boolean.TRUE.equals(flat.isEagerlyScrub()));
				props.setUuid(flat.getUuid());
				// A null change id leaves the property at its default rather than storing null.
				if (flat.getChangeId() != null) {
					props.setChangeId(flat.getChangeId());
				}
			} else if (backing instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				VirtualDiskRawDiskMappingVer1BackingInfo rdm = (VirtualDiskRawDiskMappingVer1BackingInfo) backing;
				props.setDiskMode(rdm.getDiskMode());
				props.setUuid(rdm.getUuid());
				if (rdm.getChangeId() != null) {
					props.setChangeId(rdm.getChangeId());
				}
			}
			result.add(props);
		}
		return result;
	}

	/**
	 * props holds "config.hardware.device" (an ArrayOfVirtualDevice), as a VM or a snapshot gives
	 * it; with none, the list is empty.
	 */
	public static List<VimVmdkProperties> retrieveVimVmdkProperties(Map<String, Object> props, VMDK_LEVEL level) {
		// The cast assumes the map came from a property read of this path; any other value type
		// throws ClassCastException.
		ArrayOfVirtualDevice devices = (ArrayOfVirtualDevice) props.get("config.hardware.device");
		if (devices == null) {
			return new ArrayList<VimVmdkProperties>();
		}
		return retrieveVimVmdkPropertiesFromVirtualDevices(devices.getVirtualDevice(), level);
	}

	/**
	 * The disk's backing and its parents, the current one first and the base last.
	 */
	private static List<VirtualDeviceBackingInfo> backingChain(VirtualDeviceBackingInfo backing) {
		List<VirtualDeviceBackingInfo> chain = new ArrayList<VirtualDeviceBackingInfo>();
		// Each step moves to the parent of a flat or RDM backing; any other backing type ends the
		// walk. A non-null start gives at least one entry, a null start an empty list.
		while (backing != null) {
			chain.add(backing);
			if (backing instanceof VirtualDiskFlatVer2BackingInfo) {
				backing = ((VirtualDiskFlatVer2BackingInfo) backing).getParent();
			} else if (backing instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				backing = ((VirtualDiskRawDiskMappingVer1BackingInfo) backing).getParent();
			} else {
				backing = null;
			}
		}
		return chain;
	}

	/**
	 * File names of the disk's whole chain in the same current-first order; backings without a
	 * file are skipped, and a null backing gives an empty list.
	 */
	private static List<String> backingFileNames(VirtualDisk disk) {
		List<String> fileNames = new ArrayList<String>();
		for (VirtualDeviceBackingInfo backing : backingChain(disk.getBacking())) {
			if (backing instanceof VirtualDeviceFileBackingInfo) {
				fileNames.add(((VirtualDeviceFileBackingInfo) backing).getFileName());
			}
		}
		return fileNames;
	}

	/**
	 * A missing property gives an empty list, so callers loop without a null check.
	 */
	private List<VirtualDevice> retrieveDevices() {
		ArrayOfVirtualDevice devices = (ArrayOfVirtualDevice) retrieveLocalProperty("config.hardware.device");
		return (devices == null) ? new ArrayList<VirtualDevice>() : devices.getVirtualDevice();
	}

	/**
	 * Sends one reconfigure task holding every change in spec and blocks until it ends; op labels
	 * the step for waitForTask.
	 */
	private void reconfigure(VirtualMachineConfigSpec spec, String op, VimClientlContext context) {
		waitForTask(getVimService().getVim().reconfigVMTask(getManagedObject(), spec), op, context);
	}

	/**
	 * Package-visible builder used for every device change in this class; fileOperation is left
	 * unset in all of them.
	 */
	static VirtualDeviceConfigSpec deviceSpec(VirtualDeviceConfigSpecOperation operation, VirtualDevice device) {
		VirtualDeviceConfigSpec deviceSpec = new VirtualDeviceConfigSpec();
		deviceSpec.setOperation(operation);
		deviceSpec.setDevice(device);
		return deviceSpec;
	}

	/**
	 * Adds an existing VMDK file as a disk: no file operation, so the server creates no file.
	 */
	private static VirtualDeviceConfigSpec attachDiskSpec(String fileName, String diskMode, int ctrlKey, int unitNumber, int tempKey) {
		// Capacity is not set; the new disk is described only by its file, mode, controller, unit
		// and key.
		VirtualDiskFlatVer2BackingInfo backing = new VirtualDiskFlatVer2BackingInfo();
		backing.setFileName(fileName);
		backing.setDiskMode(diskMode);
		VirtualDisk disk = new VirtualDisk();
		disk.setKey(tempKey);
		disk.setControllerKey(ctrlKey);
		disk.setUnitNumber(unitNumber);
		disk.setBacking(backing);
		return deviceSpec(VirtualDeviceConfigSpecOperation.ADD, disk);
	}

	@Override
	public void populate(Map<String, Object> propMap) {
		if (propMap.containsKey("name")) {
			this.name = (String) propMap.get("name");
		}
	}

	/**
	 * Example: buses 0 and 2 in use and two keys give buses 1 and 3. bus is not reset between keys
	 * and each chosen bus joins usedBuses, so no two new controllers share one; all of them go in
	 * a single reconfigure.
	 */
	@Override
	public void addScsiControllers(Collection<Integer> keys) {
		// Each new controller (LSI Logic, bus not shared) takes the lowest bus number still free.
		Set<Integer> usedBuses = new HashSet<Integer>();
		for (ScsiControllerInfo info : retrieveScsiControllersInfo()) {
			usedBuses.add(info.getBus());
		}
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		int bus = 0;
		for (Integer key : keys) {
			while (usedBuses.contains(bus)) {
				bus++;
			}
			usedBuses.add(bus);
			VirtualLsiLogicController controller = new VirtualLsiLogicController();
			controller.setKey(key);
			controller.setBusNumber(bus);
			controller.setSharedBus(VirtualSCSISharing.NO_SHARING);
			spec.getDeviceChange().add(deviceSpec(VirtualDeviceConfigSpecOperation.ADD, controller));
		}
		reconfigure(spec, "addScsiControllers", null);
	}

	@Override
	public void addVirtualDisks(List<VimDiskInfo> diskCreationInfo, VmRole vmRole) {
		// An existing disk (isExisting) is attached from its full file name; any other is created as
		// createVirtualDisks does. Either is placed at the role's controller key and unit number.
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		Set<String> folders = new LinkedHashSet<String>();
		String vmName = getName();
		int tempKey = -1;
		for (VimDiskInfo info : diskCreationInfo) {
			// Any role other than Appliance takes the replica controller key and unit number.
			int ctrlKey = (vmRole == VmRole.Appliance) ? info.getApplianceCtrlKey() : info.getReplicaCtrlKey();
			int unitNumber = (vmRole == VmRole.Appliance) ? info.getApplianceUnitNumber() : info.getReplicaUnitNumber();
			VirtualDeviceConfigSpec diskSpec;
			if (info.isExisting()) {
				// tempKey-- hands out -1, -2 and so on across both branches, so every new disk in
				// this spec gets its own key.
				diskSpec = attachDiskSpec(info.getFullFile(), info.getMode(), ctrlKey, unitNumber, tempKey--);
			} else {
				diskSpec = newDiskSpec(vmName, info, tempKey--, folders);
				// Whatever placement the creation helper chose is overwritten here with the role's
				// controller and unit.
				diskSpec.getDevice().setControllerKey(ctrlKey);
				diskSpec.getDevice().setUnitNumber(unitNumber);
			}
			spec.getDeviceChange().add(diskSpec);
		}
		// Folders are made before the reconfigure so that the disk files the server creates have a
		// directory to go into.
		createDiskFolders(folders);
		reconfigure(spec, "addVirtualDisks", null);
	}

	@Override
	public void addVirtualDisks(List<VimDiskInfoAttach> diskAttachInfo, VimClientlContext context) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		int tempKey = -1;
		for (VimDiskInfoAttach info : diskAttachInfo) {
			// Keys count down from -1 as in the other add methods, and all disks go in one
			// reconfigure call.
			spec.getDeviceChange().add(attachDiskSpec(info.getFile(), info.getMode(), info.getCtrlKey(), info.getUnitNumber(), tempKey--));
		}
		reconfigure(spec, "addVirtualDisks", context);
	}

	@Override
	public void attachSingleVirtualDisk(VimDiskInfoAttach diskAttachInfo) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// A single device change needs only one temporary key, so -1 is fixed.
		spec.getDeviceChange().add(attachDiskSpec(diskAttachInfo.getFile(), diskAttachInfo.getMode(), diskAttachInfo.getCtrlKey(),
				diskAttachInfo.getUnitNumber(), -1));
		reconfigure(spec, "attachSingleVirtualDisk", null);
	}

	@Override
	public List<ScsiTuple_Bus_UnitNumber_ControllerKey> computeAvailableScsiSlots() {
		// Units 0 to 15 of each SCSI controller, less unit 7 (the controller's own) and the units
		// that devices already take.
		List<VirtualDevice> devices = retrieveDevices();
		// HashMultimap keeps a set of units per controller key; devices with no controller or no
		// unit are not counted.
		Multimap<Integer, Integer> usedUnits = HashMultimap.create();
		for (VirtualDevice device : devices) {
			if (device.getControllerKey() != null && device.getUnitNumber() != null) {
				usedUnits.put(device.getControllerKey(), device.getUnitNumber());
			}
		}
		List<ScsiTuple_Bus_UnitNumber_ControllerKey> slots = new ArrayList<ScsiTuple_Bus_UnitNumber_ControllerKey>();
		for (VirtualDevice device : devices) {
			if (!(device instanceof VirtualSCSIController)) {
				continue;
			}
			int bus = ((VirtualSCSIController) device).getBusNumber();
			// Example: a controller of key 1000 on bus 0 with disks at units 0 and 1 yields units
			// 2 to 6 and 8 to 15, thirteen slots in ascending order.
			for (int unit = 0; unit <= 15; unit++) {
				if (unit != 7 && !usedUnits.containsEntry(device.getKey(), unit)) {
					slots.add(new ScsiTuple_Bus_UnitNumber_ControllerKey(bus, unit, device.getKey()));
				}
			}
		}
		return slots;
	}

	@Override
	public void createVirtualDisks(List<VimDiskInfo> diskCreationInfo) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// LinkedHashSet drops repeated folders, so disks sharing a folder cause one directory
		// call, made in the order first seen.
		Set<String> folders = new LinkedHashSet<String>();
		String vmName = getName();
		int tempKey = -1;
		for (VimDiskInfo info : diskCreationInfo) {
			spec.getDeviceChange().add(newDiskSpec(vmName, info, tempKey--, folders));
		}
		createDiskFolders(folders);
		reconfigure(spec, "createVirtualDisks", null);
	}

	/**
	 * The spec of a new disk, with the given key; its folder, where it names one, goes into folders.
	 */
	private static VirtualDeviceConfigSpec newDiskSpec(String vmName, VimDiskInfo info, int tempKey, Set<String> folders) {
		// The helper returns both the spec and where the disk goes; the key it set is replaced
		// with the caller's temporary key.
		VirtualDiskConfigHelper.VirtualDiskCreationInputs inputs = VirtualDiskConfigHelper.createVirtualDiskConfigSpec(vmName, info);
		inputs.virtualDeviceConfigSpec.getDevice().setKey(tempKey);
		// A null path means no folder to make; otherwise the folder is the volume name and the
		// path joined by plain string concatenation.
		if (inputs.datastoreAndPathTuple.path != null) {
			folders.add(VimService.getVolumeName(info.getDatastoreName()) + inputs.datastoreAndPathTuple.path);
		}
		return inputs.virtualDeviceConfigSpec;
	}

	/**
	 * Makes the new disks' folders where they are missing.
	 */
	private void createDiskFolders(Set<String> folders) {
		// The host and its datacenter are read only when there is a folder to make.
		if (!folders.isEmpty()) {
			IVimDatacenter datacenter = retrieveHostAndProperties().retrieveDatacenter();
			for (String folder : folders) {
				getVimService().createDirectoryIfNotExists(folder, datacenter);
			}
		}
	}

	@Override
	public void createVirtualDisks(List<VimDiskInfoCreateDtav> diskCreationInfo, VimClientlContext context) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		String vmName = getName();
		int tempKey = -1;
		// Unlike the VimDiskInfo form, this one makes no folders and keeps the placement the Dtav
		// helper chose.
		for (VimDiskInfoCreateDtav info : diskCreationInfo) {
			VirtualDeviceConfigSpec diskSpec = VirtualDiskConfigHelperDtav.createVirtualDiskConfigSpec(vmName, info);
			diskSpec.getDevice().setKey(tempKey--);
			spec.getDeviceChange().add(diskSpec);
		}
		reconfigure(spec, "createVirtualDisks", context);
	}

	@Override
	public void detachVirtualDisks(Collection<VirtualDisk> vmdks) {
		detachVirtualDisks(vmdks, null);
	}

	@Override
	public void detachVirtualDisks(Collection<VirtualDisk> vmdks, VimClientlContext context) {
		// No file operation: the devices go, their files stay.
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// All disks leave in one reconfigure call; an empty collection still sends a spec with no
		// changes.
		for (VirtualDisk vmdk : vmdks) {
			spec.getDeviceChange().add(deviceSpec(VirtualDeviceConfigSpecOperation.REMOVE, vmdk));
		}
		reconfigure(spec, "detachVirtualDisks", context);
	}

	@Override
	public IVimCluster getCluster() {
		// Builds a host wrapper from runtime.host and asks that host for the cluster.
		return new VimHost(getVimService(), (ManagedObjectReference) retrieveLocalProperty("runtime.host")).getCluster();
	}

	@Override
	public VirtualMachineConfigInfo getConfigInfo() {
		return (VirtualMachineConfigInfo) retrieveLocalProperty("config");
	}

	@Override
	public List<EventEx> getConfigIssues() {
		// Only EventEx entries are kept; other event types in configIssue are dropped. No property
		// gives an empty list.
		List<EventEx> issues = new ArrayList<EventEx>();
		ArrayOfEvent events = (ArrayOfEvent) retrieveLocalProperty("configIssue");
		if (events != null) {
			for (Event event : events.getEvent()) {
				if (event instanceof EventEx) {
					issues.add((EventEx) event);
				}
			}
		}
		return issues;
	}

	@Override
	public String getGuestFullName() {
		return (String) retrieveLocalProperty("config.guestFullName");
	}

	@Override
	public String getGuestId() {
		return (String) retrieveLocalProperty("config.guestId");
	}

	@Override
	public String getHostName() {
		// Two reads: the host reference from this VM, then the host's own name property.
		ManagedObjectReference host = (ManagedObjectReference) retrieveLocalProperty("runtime.host");
		return (String) getVimService().retrieveProperties(host, Arrays.asList("name")).get("name");
	}

	@Override
	public String getInstanceUuid() {
		return (String) retrieveLocalProperty("config.instanceUuid");
	}

	@Override
	public VirtualMachineFileLayoutEx getLayoutEx() {
		return (VirtualMachineFileLayoutEx) retrieveLocalProperty("layoutEx");
	}

	@Override
	public int getMemoryMB() {
		// The cast unboxes, so a missing property throws NullPointerException instead of giving 0.
		return (Integer) retrieveLocalProperty("config.hardware.memoryMB");
	}

	@Override
	public String getName() {
		// The first call reads and keeps the name; later calls do not see a rename on the server.
		if (this.name == null) {
			this.name = (String) retrieveLocalProperty("name");
		}
		return this.name;
	}

	@Override
	public int getNumCPU() {
		// Unboxed as in getMemoryMB; a null property throws NullPointerException.
		return (Integer) retrieveLocalProperty("config.hardware.numCPU");
	}

	@Override
	public VirtualMachinePowerState getPowerState() {
		return (VirtualMachinePowerState) retrieveLocalProperty("runtime.powerState");
	}

	@Override
	public String getUuid() {
		return (String) retrieveLocalProperty("config.uuid");
	}

	@Override
	public String getVersion() {
		return (String) retrieveLocalProperty("config.version");
	}

	@Override
	public VirtualMachineConfigInfo getVmConfigInfo() {
		// Reads the same config property as getConfigInfo.
		return getConfigInfo();
	}

	@Override
	public boolean hasIndependentDisk() {
		for (VimVmdkProperties vmdk : retrieveVimVmdkProperties()) {
			// Modes such as independent_persistent and independent_nonpersistent both match the
			// prefix; the loop stops at the first one found.
			if (vmdk.getDiskMode() != null && vmdk.getDiskMode().startsWith("independent")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasRawDiskMapping() {
		// Only each disk's current backing is checked, not its parents.
		for (VirtualDisk disk : retrieveVirtualDisks()) {
			if (disk.getBacking() instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isTemplate() {
		// Null, as for a missing property, counts as not a template.
		return Boolean.TRUE.equals(retrieveLocalProperty("config.template"));
	}

	@Override
	public boolean isVMwareToolsGuestToolsRunning() {
		// Compared as a string; a null status gives false.
		return "guestToolsRunning".equals(retrieveLocalProperty("guest.toolsRunningStatus"));
	}

	@Override
	public boolean isVMwareToolsInstalled() {
		Object toolsStatus = retrieveLocalProperty("guest.toolsStatus");
		// A null status counts as not installed, as does TOOLS_NOT_INSTALLED; any other value
		// counts as installed.
		return toolsStatus != null && toolsStatus != VirtualMachineToolsStatus.TOOLS_NOT_INSTALLED;
	}

	@Override
	public void powerOff() {
		powerOff(null);
	}

	@Override
	public void powerOff(VimClientlContext context) {
		waitForTask(getVimService().getVim().powerOffVMTask(getManagedObject()), "powerOff", context);
	}

	@Override
	public void powerOn() throws Exception {
		powerOn(null);
	}

	@Override
	public void powerOn(VimClientlContext context) {
		// A null host is passed, so no host is named for the power-on.
		waitForTask(getVimService().getVim().powerOnVMTask(getManagedObject(), null), "powerOn", context);
	}

	@Override
	public List<VimVmdkProperties> retrieveBaseVimVmdkProperties() {
		// Each entry describes the file at the end of the disk's chain rather than the file it
		// writes to now.
		return retrieveVimVmdkProperties(retrieveLocalProperties(Arrays.asList("config.hardware.device")), VMDK_LEVEL.BASE);
	}

	@Override
	public List<IVimDatastore> retrieveDatastoresAndProperties() {
		List<IVimDatastore> datastores = new ArrayList<IVimDatastore>();
		// Each reference returned for the datastore property becomes a new wrapper.
		for (ManagedObjectReference datastore : retrieveManagedObjects(Arrays.asList("datastore"))) {
			datastores.add(new VimDatastore(getVimService(), datastore));
		}
		return datastores;
	}

	@Override
	public IVimHost retrieveHost(List<ManagedObjectAndProperties> propsList) {
		// The VM's host among hosts whose properties the caller has already read; null if absent.
		ManagedObjectReference host = (ManagedObjectReference) retrieveLocalProperty("runtime.host");
		for (ManagedObjectAndProperties hostAndProps : propsList) {
			// Matches on the reference value alone, not its type, and fills the wrapper from the
			// properties the caller already read.
			if (hostAndProps.getManagedObject().getValue().equals(host.getValue())) {
				VimHost vimHost = new VimHost(getVimService(), hostAndProps.getManagedObject());
				vimHost.populate(hostAndProps.getProperties());
				return vimHost;
			}
		}
		return null;
	}

	@Override
	public IVimHost retrieveHostAndProperties() {
		return VimHost.withProperties(getVimService(), (ManagedObjectReference) retrieveLocalProperty("runtime.host"));
	}

	@Override
	public List<ScsiControllerInfo> retrieveScsiControllersInfo() {
		List<ScsiControllerInfo> controllers = new ArrayList<ScsiControllerInfo>();
		// Controllers come in device order, each with its own bus number as reported.
		for (VirtualDevice device : retrieveDevices()) {
			if (device instanceof VirtualSCSIController) {
				// The type string is the controller's vSphere type, e.g. "VirtualLsiLogicController".
				controllers.add(new ScsiControllerInfo(device.getClass().getSimpleName(), device.getKey(),
						((VirtualSCSIController) device).getBusNumber()));
			}
		}
		return controllers;
	}

	@Override
	public int retrieveScsiControllerUnitNumber() {
		// The unit that a SCSI controller itself takes on its bus (scsiCtlrUnitNumber), 7 if none says.
		for (VirtualDevice device : retrieveDevices()) {
			// The first SCSI controller that reports a unit decides; the others are not compared.
			if (device instanceof VirtualSCSIController && ((VirtualSCSIController) device).getScsiCtlrUnitNumber() != null) {
				return ((VirtualSCSIController) device).getScsiCtlrUnitNumber();
			}
		}
		return 7;
	}

	@Override
	public List<VimVmdkProperties> retrieveVimVmdkProperties() {
		return retrieveVimVmdkProperties(retrieveLocalProperties(Arrays.asList("config.hardware.device")), VMDK_LEVEL.ACTIVE);
	}

	@Override
	public Map<String, String> retrieveVirtualDiskLabels() {
		// Disk label (e.g. "Hard disk 1") to the disk's current file name.
		Map<String, String> labels = new LinkedHashMap<String, String>();
		for (VimVmdkProperties vmdk : retrieveVimVmdkProperties()) {
			labels.put(vmdk.getLabel(), vmdk.getFileName());
		}
		return labels;
	}

	@Override
	public List<VirtualDisk> retrieveVirtualDisks() {
		List<VirtualDisk> disks = new ArrayList<VirtualDisk>();
		for (VirtualDevice device : retrieveDevices()) {
			if (device instanceof VirtualDisk) {
				disks.add((VirtualDisk) device);
			}
		}
		return disks;
	}

	@Override
	public Multimap<String, VirtualDisk> retrieveVirtualDisksByVmdkFileName(List<String> vmdkFileNames) {
		// A disk is found by any file of its backing chain, its current file or one of its parents.
		Multimap<String, VirtualDisk> disks = ArrayListMultimap.create();
		// Names match exactly. One disk may appear under several requested names, one per chain
		// file listed, and contains scans vmdkFileNames linearly for each file.
		for (VirtualDisk disk : retrieveVirtualDisks()) {
			for (String fileName : backingFileNames(disk)) {
				if (vmdkFileNames.contains(fileName)) {
					disks.put(fileName, disk);
				}
			}
		}
		return disks;
	}

	@Override
	public void setInstanceUuid(String instanceUuid) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// Only instanceUuid is set in the spec, so no other setting changes.
		spec.setInstanceUuid(instanceUuid);
		reconfigure(spec, "setInstanceUuid", null);
	}

	@Override
	public void setNicSwitches(List<String> switchNames) {
		// The VM's network cards in device order, the first to the first name and so on.
		Map<String, IVimNetwork> networks = new HashMap<String, IVimNetwork>();
		// Networks are looked up by name among those of the VM's host; with duplicate names the
		// last one read wins.
		for (IVimNetwork network : retrieveHostAndProperties().retrieveNetworks()) {
			networks.put(network.getName(), network);
		}
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		Iterator<String> names = switchNames.iterator();
		for (VirtualDevice device : retrieveDevices()) {
			// Cards beyond the names are left as they are, and names beyond the cards are ignored.
			// Example: three cards and names [a, b] change cards one and two only.
			if (!(device instanceof VirtualEthernetCard) || !names.hasNext()) {
				continue;
			}
			String switchName = names.next();
			IVimNetwork network = networks.get(switchName);
			if (network == null) {
				// Throws before any reconfigure is sent, so the server sees no change, though
				// earlier cards' device objects were already edited in memory.
				throw new VimException("No network named " + switchName + " on the host of VM " + getName());
			}
			// The card object read above is changed in place and then sent back as an EDIT.
			VimHost.setNicBacking(device, network);
			spec.getDeviceChange().add(deviceSpec(VirtualDeviceConfigSpecOperation.EDIT, device));
		}
		// If no card matched, the spec is still sent with no device changes.
		reconfigure(spec, "setNicSwitches", null);
	}

	@Override
	public void shutdownGuestOS(VimClientlContext context) {
		// shutdownGuest returns no task, so the wait is on runtime.powerState, with POWERED_OFF as
		// the single expected value.
		getVimService().getVim().shutdownGuest(getManagedObject());
		List<List<Object>> poweredOff = new ArrayList<List<Object>>();
		poweredOff.add(Arrays.<Object>asList(VirtualMachinePowerState.POWERED_OFF));
		waitForValues(context, Arrays.asList("runtime.powerState"), Arrays.asList("powerState"), poweredOff);
	}

	@Override
	public List<String> getVmDiskFiles() {
		// Every file of every disk: its current file first, then its parents down to the base.
		List<String> files = new ArrayList<String>();
		for (VirtualDisk disk : retrieveVirtualDisks()) {
			// Lists are concatenated in device order; a file shared by two disks appears twice.
			files.addAll(backingFileNames(disk));
		}
		return files;
	}

	@Override
	public void assertSnapshot(String snapshotName) {
		// Only the lookup runs: it returns normally when the name exists and otherwise lets
		// NoSuchSnapshotException pass.
		findSnapshot(snapshotName);
	}

	@Override
	public void consolidateDisks(VimClientlContext context) {
		// Nothing is checked first; isDiskConsolidationNeeded reads the flag for a caller that
		// wants to.
		waitForTask(getVimService().getVim().consolidateVMDisksTask(getManagedObject()), "consolidateVMDisks", context);
	}

	@Override
	public IVimTask createSnapshot(String snapshotName, String snapshotDescription) {
		// No memory image and no quiescing; the task is returned without waiting.
		return createSnapshot(snapshotName, snapshotDescription, false, false);
	}

	/**
	 * The forms without a context return the task unfinished; the forms with one wait on it first.
	 */
	@Override
	public IVimTask createSnapshot(String snapshotName, String snapshotDescription, boolean memory, boolean quiesce) {
		ManagedObjectReference task = getVimService().getVim().createSnapshotTask(getManagedObject(), snapshotName, snapshotDescription, memory, quiesce);
		return new VimTask(getVimService(), task);
	}

	@Override
	public IVimTask createSnapshot(String snapshotName, String snapshotDescription, boolean memory, boolean quiesce, VimClientlContext cloneContext) {
		IVimTask task = createSnapshot(snapshotName, snapshotDescription, memory, quiesce);
		// Blocks here, so the wait has ended by the time the caller gets the task.
		task.waitForResult("createSnapshot " + snapshotName, cloneContext);
		return task;
	}

	@Override
	public IVimTask createSnapshot(String snapshotName, String snapshotDescription, VimClientlContext cloneContext) {
		return createSnapshot(snapshotName, snapshotDescription, false, false, cloneContext);
	}

	@Override
	public Thread createSnapshotInThreadStart(String snapshotName, String snapshotDescription, boolean quiesce, VimClientlContext context) {
		// The thread runs the waiting form without memory; the caller joins it to wait, and any
		// exception thrown inside stays in that thread.
		return startThread(new Runnable() {
			@Override
			public void run() {
				createSnapshot(snapshotName, snapshotDescription, false, quiesce, context);
			}
		});
	}

	@Override
	public void disableChangeTracking() {
		// All four change-tracking forms go through setChangeTracking; the ones without a context
		// take the plain wait.
		setChangeTracking(false, null);
	}

	@Override
	public void disableChangeTracking(VimClientlContext context) {
		setChangeTracking(false, context);
	}

	@Override
	public void enableChangeTracking() {
		setChangeTracking(true, null);
	}

	@Override
	public void enableChangeTracking(VimClientlContext context) {
		setChangeTracking(true, context);
	}

	@Override
	public IVimSnapshot getSnapshot(String snapshotName) {
		// An unknown name throws NoSuchSnapshotException before any wrapper is built.
		return new VimSnapshot(getVimService(), findSnapshot(snapshotName));
	}

	/**
	 * @return the VM's snapshot tree, or null when it has no snapshot
	 */
	@Override
	public VirtualMachineSnapshotInfo getSnapshotInfo() {
		return (VirtualMachineSnapshotInfo) retrieveLocalProperty("snapshot");
	}

	/**
	 * @return the first name in the snapshot tree that ends with suffix, or null
	 */
	@Override
	public String getSnapshotNameEndingWith(String suffix) {
		// Parent-first order decides ties, so a matching parent wins over a matching child.
		for (String name : getSnapshotNames()) {
			if (name.endsWith(suffix)) {
				return name;
			}
		}
		return null;
	}

	/**
	 * The names of the whole snapshot tree, each parent before its children.
	 */
	@Override
	public List<String> getSnapshotNames() {
		List<String> names = new ArrayList<String>();
		// The list is empty when the VM has no snapshot.
		for (VirtualMachineSnapshotTree node : retrieveSnapshotTree()) {
			names.add(node.getName());
		}
		return names;
	}

	@Override
	public boolean isChangeTrackingEnabled() {
		// Null counts as disabled.
		return Boolean.TRUE.equals(retrieveLocalProperty("config.changeTrackingEnabled"));
	}

	@Override
	public boolean isChangeTrackingLicensed() {
		// vSphere reports no license state of change tracking for a VM; this reads capability.changeTrackingSupported, the nearest it reports.
		return isChangeTrackingSupported();
	}

	@Override
	public boolean isChangeTrackingSupported() {
		// Null counts as unsupported.
		return Boolean.TRUE.equals(retrieveLocalProperty("capability.changeTrackingSupported"));
	}

	@Override
	public boolean isDiskConsolidationNeeded() {
		// Null counts as no consolidation needed.
		return Boolean.TRUE.equals(retrieveLocalProperty("runtime.consolidationNeeded"));
	}

	/**
	 * Asks for the areas of the disk with key deviceKey from startOffset on, against the base
	 * snapshot and the change id that disk had in it ("*", all in-use areas, when it had none).
	 */
	@Override
	public DiskChangeInfo queryChangedDiskAreas(IVimSnapshot baseSnapshot, int deviceKey, String deviceName, long startOffset) {
		String changeId = "*";
		// Every device is scanned for deviceKey; only a flat backing's change id is taken, so an
		// RDM disk keeps "*".
		for (VirtualDevice device : baseSnapshot.getConfigInfo().getHardware().getDevice()) {
			if (device.getKey() == deviceKey && device.getBacking() instanceof VirtualDiskFlatVer2BackingInfo) {
				String baseChangeId = ((VirtualDiskFlatVer2BackingInfo) device.getBacking()).getChangeId();
				if (baseChangeId != null) {
					changeId = baseChangeId;
				}
			}
		}
		// deviceName is used only in this log line; the query takes this VM, the snapshot
		// reference, the key, the offset and the chosen change id.
		logDebug("queryChangedDiskAreas: disk " + deviceName + " (key " + deviceKey + "), change id " + changeId + ", from " + startOffset);
		return getVimService().getVim().queryChangedDiskAreas(getManagedObject(), baseSnapshot.getManagedObject(), deviceKey, startOffset, changeId);
	}

	@Override
	public void removeAllSnapshots(VimClientlContext context) {
		// true asks the server to consolidate the disks after removing every snapshot.
		waitForTask(getVimService().getVim().removeAllSnapshotsTask(getManagedObject(), true), "removeAllSnapshots", context);
	}

	@Override
	public void removeSnapshot(ManagedObjectReference snapshotManagedObjRef) {
		removeSnapshot(snapshotManagedObjRef, null);
	}

	/**
	 * Removes only this snapshot, not its children, and consolidates the disks.
	 */
	@Override
	public void removeSnapshot(ManagedObjectReference snapshotManagedObjRef, VimClientlContext context) {
		waitForTask(getVimService().getVim().removeSnapshotTask(snapshotManagedObjRef, false, true), "removeSnapshot", context);
	}

	@Override
	public void removeSnapshot(String snapshotName) {
		// The name resolves to the first match in parent-first order, so with duplicate names the
		// shallower snapshot is removed.
		removeSnapshot(findSnapshot(snapshotName), null);
	}

	@Override
	public void removeSnapshot(String snapshotName, VimClientlContext context) {
		removeSnapshot(findSnapshot(snapshotName), context);
	}

	@Override
	public Thread removeSnapshotInThreadStart(String snapshotName, VimClientlContext context) {
		return startThread(new Runnable() {
			@Override
			public void run() {
				removeSnapshot(snapshotName, context);
			}
		});
	}

	@Override
	public void revertToSnapshot(String snapshotName) {
		// An unknown name throws in findSnapshot before any task starts.
		revertToSnapshot(findSnapshot(snapshotName), null);
	}

	@Override
	public void revertToSnapshot(String snapshotName, VimClientlContext context) {
		revertToSnapshot(findSnapshot(snapshotName), context);
	}

	@Override
	public void revertToSnapshot(ManagedObjectReference snapshotMor) {
		revertToSnapshot(snapshotMor, null);
	}

	@Override
	public Thread revertToSnapshotInThreadStart(String snapshotName, VimClientlContext context) {
		return startThread(new Runnable() {
			@Override
			public void run() {
				revertToSnapshot(snapshotName, context);
			}
		});
	}

	private void revertToSnapshot(ManagedObjectReference snapshotMor, VimClientlContext context) {
		// Host and power-on suppression are passed as null, so the server's defaults apply to
		// both.
		waitForTask(getVimService().getVim().revertToSnapshotTask(snapshotMor, null, null), "revertToSnapshot", context);
	}

	private void setChangeTracking(boolean enabled, VimClientlContext context) {
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		// Only the change-tracking flag is set; the op text names the target state, e.g.
		// "changeTrackingEnabled true".
		spec.setChangeTrackingEnabled(enabled);
		reconfigure(spec, "changeTrackingEnabled " + enabled, context);
	}

	/**
	 * Waits on the task, through the context when one is given.
	 */
	private void waitForTask(ManagedObjectReference task, String op, VimClientlContext context) {
		VimTask vimTask = new VimTask(getVimService(), task);
		// A null context selects the one-argument wait; op is passed in both cases.
		if (context == null) {
			vimTask.waitForResult(op);
		} else {
			vimTask.waitForResult(op, context);
		}
	}

	private static Thread startThread(Runnable job) {
		// A plain thread with no name or handler set; it inherits daemon status from the thread
		// that creates it.
		Thread thread = new Thread(job);
		thread.start();
		return thread;
	}

	/**
	 * @throws NoSuchSnapshotException
	 *             when the VM has no snapshot of that name
	 */
	private ManagedObjectReference findSnapshot(String snapshotName) {
		for (VirtualMachineSnapshotTree node : retrieveSnapshotTree()) {
			// Names compare exactly; the first match in parent-first order wins, so a duplicate
			// deeper in the tree is never reached.
			if (node.getName().equals(snapshotName)) {
				return node.getSnapshot();
			}
		}
		throw new NoSuchSnapshotException("VM " + getManagedObject().getValue() + " has no snapshot " + snapshotName);
	}

	/**
	 * Every node of the snapshot tree, each parent before its children.
	 */
	private List<VirtualMachineSnapshotTree> retrieveSnapshotTree() {
		List<VirtualMachineSnapshotTree> nodes = new ArrayList<VirtualMachineSnapshotTree>();
		VirtualMachineSnapshotInfo info = getSnapshotInfo();
		// A null snapshot property gives an empty list.
		if (info != null) {
			addSnapshotNodes(info.getRootSnapshotList(), nodes);
		}
		return nodes;
	}

	private static void addSnapshotNodes(List<VirtualMachineSnapshotTree> children, List<VirtualMachineSnapshotTree> nodes) {
		// Each node is added before its subtree, a depth-first pre-order whose recursion is as
		// deep as the tree. Example: root A with children B and C, B with child D, gives A, B, D,
		// C.
		for (VirtualMachineSnapshotTree node : children) {
			nodes.add(node);
			addSnapshotNodes(node.getChildSnapshotList(), nodes);
		}
	}
}
