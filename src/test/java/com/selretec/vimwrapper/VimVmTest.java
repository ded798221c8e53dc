/*
 * Checks IVimVm against the service from StandIn.login. Inventory VMs found by name through findVm
 * are used for read checks. Changes go to one scratch VM, which createScratchVm makes and
 * destroyScratchVm destroys. The service, host, datastore and scratch sit in static fields shared
 * by every test. The helpers build VM and disk specs, find a VMDK by unit number, and find the bus
 * 0 controller key that disk slots refer to. prestaging makes a second VM and destroys it in a
 * finally block.
 */
package com.selretec.vimwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vim25.VirtualDevice;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;
import vim25.VirtualEthernetCard;
import vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import vim25.VirtualEthernetCardNetworkBackingInfo;
import vim25.VirtualMachineConfigInfo;
import vim25.VirtualMachinePowerState;

/**
 * A VM's facts, disks, SCSI controllers, NICs, power and prestaging, against the stand-in. Stand-in
 * VMs are only read; changes are made on VMs that the tests create and destroy.
 */
public class VimVmTest {

	/**
	 * Passed to every call here that takes a context: VM creation and destruction, and the context
	 * variants of disk changes and power operations.
	 */
	private static final VimClientlContext CONTEXT = new VimComputeResourceContext(60);

	private static VimService service;
	private static IVimHost host;
	private static IVimDatastore datastore;
	private static IVimVm scratch;

	@BeforeClass
	public static void createScratchVm() {
		service = StandIn.login();
		// The host is picked by name. Its first datastore becomes the home of created VMs and the
		// default datastore in diskInfo.
		host = service.getRootHostsMap().get("DC0_C0_H0");
		datastore = host.retrieveDatastores().get(0);
		// The nanoTime suffix gives each run a distinct VM name.
		scratch = createVm("vimVmTest-" + System.nanoTime());
	}

	@AfterClass
	public static void destroyScratchVm() {
		host.destroyVm(scratch, CONTEXT);
		VimServiceFactory.logout(service);
	}

	/**
	 * Builds a minimal VM on the shared datastore: one CPU, 32 MB, the LSI Logic driver flag set,
	 * and one NIC on "VM Network" that nic() and setNicSwitches later act on. Both scratch and the
	 * prestaging replica come from here, and busZeroKey is expected to find a bus 0 controller on
	 * either.
	 */
	private static IVimVm createVm(String name) {
		VimCreationInfo info = new VimCreationInfo();
		info.setName(name);
		info.setGuestId("otherGuest");
		info.setNumCPU(1);
		info.setMemoryMB(32);
		info.setLsiLogicDriver(true);
		info.setLocation(datastore);
		info.setNicMapping(Arrays.asList("VM Network"));
		return host.createVm(info, CONTEXT);
	}

	/**
	 * Scans every root host's VMs and returns the first exact name match. Throwing AssertionError
	 * instead of returning null makes a missing VM fail the test with its name.
	 */
	private static IVimVm findVm(String name) {
		for (IVimHost candidateHost : service.getRootHostsMap().values()) {
			for (IVimVm vm : candidateHost.retrieveVms()) {
				if (vm.getName().equals(name)) {
					return vm;
				}
			}
		}
		throw new AssertionError("no VM " + name);
	}

	/**
	 * Returns the key of the SCSI controller on bus 0. The lookup throws NoSuchElementException
	 * when no controller has the bus, as addScsiController checks for bus 3.
	 */
	private static int busZeroKey(IVimVm vm) {
		return new VimControllerKeyLookup(vm.retrieveScsiControllersInfo()).findControllerKeyForBus(0);
	}

	/**
	 * Builds a disk spec for createVirtualDisks, where ctrlKey and unitNumber give the slot on the
	 * VM. The 1 MB size reads back as a capacity of 1024 KB. Existing disks pass null, null, 0 and
	 * -1 and are placed by their appliance fields instead.
	 */
	private static VimDiskInfo diskInfo(String file, VirtualDiskType type, int ctrlKey, int unitNumber) {
		VimDiskInfo info = new VimDiskInfo();
		info.setFile(file);
		info.setDiskType(type);
		info.setReplicaCtrlKey(ctrlKey);
		info.setReplicaUnitNumber(unitNumber);
		info.setSizeMB(1);
		info.setMode("persistent");
		info.setDatastoreName(datastore.getName());
		info.setDatastoreMob(datastore.getManagedObject());
		return info;
	}

	/**
	 * Matches on unit number alone, not on controller. It returns null when no disk sits at that
	 * unit, which the detach checks rely on.
	 */
	private static VimVmdkProperties vmdkAtUnit(IVimVm vm, int unitNumber) {
		for (VimVmdkProperties vmdk : vm.retrieveVimVmdkProperties()) {
			if (vmdk.getUnitNumber() == unitNumber) {
				return vmdk;
			}
		}
		return null;
	}

	@Test
	public void factsOfAStandInVm() {
		IVimVm vm = findVm("DC0_C0_RP0_VM0");
		VirtualMachineConfigInfo config = vm.getConfigInfo();
		Map<String, Object> server = vm.retrieveLocalProperties(Arrays.asList("config.uuid", "config.instanceUuid", "config.guestFullName"));
		// Makes sure the three properties came back, so the list comparison below cannot pass on
		// nulls matching nulls.
		assertFalse(server.containsValue(null));
		assertEquals(Arrays.<Object>asList("DC0_C0_RP0_VM0", server.get("config.uuid"), server.get("config.instanceUuid"), config.getGuestId(),
				server.get("config.guestFullName"), config.getHardware().getNumCPU(), config.getHardware().getMemoryMB(), config.getVersion()),
				Arrays.<Object>asList(vm.getName(), vm.getUuid(), vm.getInstanceUuid(), vm.getGuestId(), vm.getGuestFullName(), vm.getNumCPU(),
						vm.getMemoryMB(), vm.getVersion()));
		assertEquals(config.getVersion(), vm.getVmConfigInfo().getVersion());
		assertEquals(VirtualMachinePowerState.POWERED_ON, vm.getPowerState());
		// getCluster names this VM's cluster and is expected to give null for DC0_H0_VM0.
		assertEquals("DC0_C0", vm.getCluster().getName());
		assertNull(findVm("DC0_H0_VM0").getCluster());

		IVimHost vmHost = vm.retrieveHostAndProperties();
		assertEquals(vmHost.getName(), vm.getHostName());
		// retrieveHost picks from a caller-supplied list of hosts with prefetched properties. Here
		// the list is built by hand from the same host and its VimHost.vcProperties.
		ManagedObjectAndProperties hostAndProps = new ManagedObjectAndProperties();
		hostAndProps.setManagedObject(vmHost.getManagedObject());
		hostAndProps.setProperties(vmHost.retrieveLocalProperties(VimHost.vcProperties));
		assertEquals(vmHost.getName(), vm.retrieveHost(Arrays.asList(hostAndProps)).getName());
		// vmPathName has the "[datastore] folder/file" form, so the bracketed name must equal the
		// first datastore that retrieveDatastoresAndProperties reports.
		assertEquals(DatastorePathnameHelper.extractDatastoreName(config.getFiles().getVmPathName()),
				vm.retrieveDatastoresAndProperties().get(0).getName());
	}

	@Test
	public void disksAndVmdkProperties() {
		IVimVm vm = findVm("DC0_C0_RP0_VM0");
		VirtualDisk disk = vm.retrieveVirtualDisks().get(0);
		List<VimVmdkProperties> vmdks = vm.retrieveVimVmdkProperties();
		assertEquals(1, vmdks.size());
		VimVmdkProperties vmdk = vmdks.get(0);
		String fileName = ((VirtualDiskFlatVer2BackingInfo) disk.getBacking()).getFileName();
		assertEquals(fileName, vmdk.getFileName());
		assertEquals(disk.getKey(), vmdk.getKey());
		assertEquals(disk.getCapacityInKB(), vmdk.getCapacity());
		assertEquals(DatastorePathnameHelper.extractDatastoreName(fileName), vmdk.getDatastoreName());
		assertEquals(busZeroKey(vm), vmdk.getControllerKey());
		assertEquals(0, vmdk.getBusNumber());
		assertEquals("noSharing", vmdk.getBusSharingStringValue());
		assertFalse(vmdk.isSATADisk());
		assertEquals("persistent", vmdk.getDiskMode());
		assertNotNull(vmdk.getUuid());
		assertEquals(fileName, vm.retrieveBaseVimVmdkProperties().get(0).getFileName());
		assertEquals(fileName, vm.retrieveVirtualDiskLabels().get(vmdk.getLabel()));
		assertEquals(Arrays.asList(fileName), vm.getVmDiskFiles());
		// The unknown name "[x] y.vmdk" is passed as well. The result is still read under the real
		// file name, whose entry holds the matching disks.
		assertEquals(disk.getKey(), vm.retrieveVirtualDisksByVmdkFileName(Arrays.asList(fileName, "[x] y.vmdk"))
				.get(fileName).iterator().next().getKey());
		// Keeps the VMDKs whose base file name is in the list. "other.vmdk" matches none, so only
		// vmdk remains.
		assertEquals(Arrays.asList(vmdk), VimVmdkProperties.filterByBaseVmdkNameList(vmdks,
				Arrays.asList("other.vmdk", vmdk.getBaseVmdkFilename())));

		// After a snapshot a disk writes to a delta file whose parent is the base disk.
		List<VirtualDevice> devices = vm.getConfigInfo().getHardware().getDevice();
		// Each disk's backing is replaced by a child whose parent is the old backing. With
		// fileName "[ds] vm/vm.vmdk", ACTIVE must report "[ds] vm/vm-000001.vmdk" and BASE must
		// follow the parent back to "[ds] vm/vm.vmdk".
		for (VirtualDevice device : devices) {
			if (device instanceof VirtualDisk) {
				VirtualDiskFlatVer2BackingInfo delta = new VirtualDiskFlatVer2BackingInfo();
				delta.setFileName(fileName.replace(".vmdk", "-000001.vmdk"));
				delta.setParent((VirtualDiskFlatVer2BackingInfo) device.getBacking());
				device.setBacking(delta);
			}
		}
		assertEquals(fileName.replace(".vmdk", "-000001.vmdk"),
				VimVm.retrieveVimVmdkPropertiesFromVirtualDevices(devices, VimVm.VMDK_LEVEL.ACTIVE).get(0).getFileName());
		assertEquals(fileName, VimVm.retrieveVimVmdkPropertiesFromVirtualDevices(devices, VimVm.VMDK_LEVEL.BASE).get(0).getFileName());
	}

	@Test
	public void addScsiController() {
		// The -1 is passed as given, and the new controller is expected on bus 1.
		scratch.addScsiControllers(Arrays.asList(-1));
		VimControllerKeyLookup lookup = new VimControllerKeyLookup(scratch.retrieveScsiControllersInfo());
		int key = lookup.findControllerKeyForBus(1);
		List<ScsiTuple_Bus_UnitNumber_ControllerKey> slots = scratch.computeAvailableScsiSlots();
		// Bus 1 should offer units 0 to 15 except 7, which is the controller's own unit, giving 15
		// slots. contains depends on the tuple's equals over bus, unit and key.
		for (int unit = 0; unit <= 15; unit++) {
			assertEquals(unit != 7, slots.contains(new ScsiTuple_Bus_UnitNumber_ControllerKey(1, unit, key)));
		}
		// With no controller on bus 3, the lookup must throw.
		try {
			lookup.findControllerKeyForBus(3);
			fail();
		} catch (NoSuchElementException expected) {
		}
	}

	@Test
	public void createDetachAndAttachDisks() {
		int ctrlKey = busZeroKey(scratch);
		scratch.createVirtualDisks(Arrays.asList(diskInfo("thin.vmdk", VirtualDiskType.THIN, ctrlKey, 1),
				diskInfo("thick.vmdk", VirtualDiskType.THICK, ctrlKey, 2)));
		// The context overload takes a VimDiskInfoCreateDtav, which carries the datastore object
		// rather than its name and managed object.
		VimDiskInfoCreateDtav flat = new VimDiskInfoCreateDtav();
		flat.setFile("flat.vmdk");
		flat.setDiskType(VirtualDiskType.FLAT);
		flat.setCtrlKey(ctrlKey);
		flat.setUnitNumber(3);
		flat.setSizeMB(1);
		flat.setMode("persistent");
		flat.setLocation(datastore);
		scratch.createVirtualDisks(Arrays.asList(flat), CONTEXT);
		VimVmdkProperties thin = vmdkAtUnit(scratch, 1);
		VimVmdkProperties thick = vmdkAtUnit(scratch, 2);
		VimVmdkProperties flatVmdk = vmdkAtUnit(scratch, 3);
		// The bare name given ends up inside a folder on the datastore, so the check matches on
		// the "/" before it.
		assertTrue(thin.getFileName().endsWith("/thin.vmdk"));
		// Provisioning by type: THIN is thin and not eagerly scrubbed, THICK is eagerly scrubbed
		// and not thin, and FLAT is neither.
		assertTrue(thin.isThinProvisioned() && !thin.isEagerlyScrub());
		assertTrue(!thick.isThinProvisioned() && thick.isEagerlyScrub());
		assertTrue(!flatVmdk.isThinProvisioned() && !flatVmdk.isEagerlyScrub());
		assertTrue(scratch.getVmDiskFiles().containsAll(Arrays.asList(thin.getFileName(), thick.getFileName(), flatVmdk.getFileName())));

		// Detached, the thick disk's file stays and is attached again at another unit.
		scratch.detachVirtualDisks(scratch.retrieveVirtualDisksByVmdkFileName(Arrays.asList(thick.getFileName())).values());
		assertNull(vmdkAtUnit(scratch, 2));
		VimDiskInfoAttach attach = new VimDiskInfoAttach();
		attach.setFile(thick.getFileName());
		attach.setMode("persistent");
		attach.setCtrlKey(ctrlKey);
		attach.setUnitNumber(4);
		scratch.attachSingleVirtualDisk(attach);
		// The same UUID shows that the detached file, not a new one, now sits at unit 4. Its 1 MB
		// size reads as 1024 KB.
		assertEquals(thick.getUuid(), vmdkAtUnit(scratch, 4).getUuid());
		assertEquals(1024, vmdkAtUnit(scratch, 4).getCapacity());
		// Every disk so far is persistent, so none counts as independent.
		assertFalse(scratch.hasIndependentDisk());

		// Existing files added back: as an appliance's disk, beside a new independent one in a
		// folder not made yet, and from attach info.
		scratch.detachVirtualDisks(scratch.retrieveVirtualDisks(), CONTEXT);
		assertTrue(scratch.retrieveVirtualDisks().isEmpty());
		// An existing disk is named by setFullFile and placed by the appliance slot, so the file,
		// type and replica slot are left as null, null, 0 and -1.
		VimDiskInfo existing = diskInfo(null, null, 0, -1);
		existing.setExisting(true);
		existing.setFullFile(thin.getFileName());
		existing.setApplianceCtrlKey(ctrlKey);
		existing.setApplianceUnitNumber(5);
		VimDiskInfo added = diskInfo("added/new.vmdk", VirtualDiskType.THIN, 0, -1);
		// The independent_persistent mode is what makes hasIndependentDisk return true at the end.
		added.setMode("independent_persistent");
		added.setApplianceCtrlKey(ctrlKey);
		added.setApplianceUnitNumber(8);
		// With the Appliance role, the appliance slots apply: units 5 and 8.
		scratch.addVirtualDisks(Arrays.asList(existing, added), IVimVm.VmRole.Appliance);
		// The attach info is reused to put the flat disk's file at unit 6, through the context
		// overload of addVirtualDisks.
		attach.setFile(flatVmdk.getFileName());
		attach.setUnitNumber(6);
		scratch.addVirtualDisks(Arrays.asList(attach), CONTEXT);
		assertEquals(thin.getFileName(), vmdkAtUnit(scratch, 5).getFileName());
		assertEquals(flatVmdk.getFileName(), vmdkAtUnit(scratch, 6).getFileName());
		assertTrue(vmdkAtUnit(scratch, 8).getFileName().endsWith("/added/new.vmdk"));
		assertTrue(scratch.hasIndependentDisk());
		scratch.detachVirtualDisks(scratch.retrieveVirtualDisks(), CONTEXT);
	}

	@Test
	public void nicsInstanceUuidAndPower() throws Exception {
		// A distributed portgroup name turns the NIC backing into a distributed port whose
		// portgroup key matches that network's key.
		scratch.setNicSwitches(Arrays.asList("DC0_DVPG0"));
		VirtualEthernetCardDistributedVirtualPortBackingInfo dvPort = (VirtualEthernetCardDistributedVirtualPortBackingInfo) nic().getBacking();
		assertEquals(StandIn.network(host, "DC0_DVPG0").getPortgroupKey(), dvPort.getPort().getPortgroupKey());
		// A standard network name gives a plain network backing that carries the name as its
		// device name.
		scratch.setNicSwitches(Arrays.asList("VM Network"));
		assertEquals("VM Network", ((VirtualEthernetCardNetworkBackingInfo) nic().getBacking()).getDeviceName());
		try {
			scratch.setNicSwitches(Arrays.asList("no such network"));
			fail();
		} catch (VimException expected) {
		}

		String instanceUuid = UUID.randomUUID().toString();
		scratch.setInstanceUuid(instanceUuid);
		assertEquals(instanceUuid, scratch.getInstanceUuid());

		// The power state is read back after each step. The steps cover powerOn and powerOff
		// without a context and shutdownGuestOS and powerOn with one, ending powered off.
		scratch.powerOn();
		assertEquals(VirtualMachinePowerState.POWERED_ON, scratch.getPowerState());
		scratch.shutdownGuestOS(CONTEXT);
		assertEquals(VirtualMachinePowerState.POWERED_OFF, scratch.getPowerState());
		scratch.powerOn(CONTEXT);
		assertEquals(VirtualMachinePowerState.POWERED_ON, scratch.getPowerState());
		scratch.powerOff();
		assertEquals(VirtualMachinePowerState.POWERED_OFF, scratch.getPowerState());
	}

	/**
	 * Returns the first ethernet card in scratch's current config, or null if there is none.
	 * createVm gives scratch one NIC, and the test reads it again after each setNicSwitches call.
	 */
	private static VirtualDevice nic() {
		for (VirtualDevice device : scratch.getConfigInfo().getHardware().getDevice()) {
			if (device instanceof VirtualEthernetCard) {
				return device;
			}
		}
		return null;
	}

	@Test
	public void prestaging() {
		// Two VMDKs prestaged in the scratch VM's folder, one on the replica's datastore and one on
		// the other: made there by a reconfigure, then detached. The first goes to the replica's
		// folder, the second to a new folder of the replica's name on its own datastore.
		int ctrlKey = busZeroKey(scratch);
		// The disks go at units 8 and 9 on bus 0. The second disk goes on the host's second
		// datastore, so the host needs at least two.
		VimDiskInfo second = diskInfo("pre2.vmdk", VirtualDiskType.THIN, ctrlKey, 9);
		IVimDatastore otherDatastore = host.retrieveDatastores().get(1);
		second.setDatastoreName(otherDatastore.getName());
		second.setDatastoreMob(otherDatastore.getManagedObject());
		scratch.createVirtualDisks(Arrays.asList(diskInfo("pre1.vmdk", VirtualDiskType.THIN, ctrlKey, 8), second));
		// Keeps only the two new VMDKs. They are detached from scratch, and their files stay for
		// the replica to take.
		List<VimVmdkProperties> staged = VimVmdkProperties.filterByBaseVmdkNameList(scratch.retrieveVimVmdkProperties(),
				Arrays.asList("pre1.vmdk", "pre2.vmdk"));
		scratch.detachVirtualDisks(scratch.retrieveVirtualDisksByVmdkFileName(
				Arrays.asList(staged.get(0).getFileName(), staged.get(1).getFileName())).values());

		IVimVm replica = createVm("vimVmTest-replica-" + System.nanoTime());
		try {
			List<PrestagedVmdk> prestaged = new ArrayList<PrestagedVmdk>();
			for (VimVmdkProperties vmdk : staged) {
				// Units 8 and 9 become 0 and 1 on the replica. The path has its datastore part
				// trimmed, the same form as "elsewhere/other.vmdk" below.
				PrestagedVmdk prestagedVmdk = new PrestagedVmdk(vmdk.getUuid(), vmdk.getDiskMode(), 0, vmdk.getUnitNumber() - 8,
						vmdk.getDatastoreName(), null, DatastorePathnameHelper.trimDatastoreName(vmdk.getFileName()));
				// Controller keys belong to one VM, so the replica's own bus 0 key replaces the
				// one from scratch.
				prestagedVmdk.setControllerKey(busZeroKey(replica));
				prestaged.add(prestagedVmdk);
			}
			PrestagingHelper helper = new PrestagingHelper(replica, prestaged);
			helper.performPrestaging();

			assertEquals(4, helper.getMoveRecords().size());
			String replicaFolder = DatastorePathnameHelper.extractFolderPathName(replica.getConfigInfo().getFiles().getVmPathName());
			Map<String, UUID> prestagedMap = helper.getPrestagedFileNameToSourceIdVmdkMap();
			List<VimVmdkProperties> attached = replica.retrieveVimVmdkProperties();
			assertEquals(2, attached.size());
			for (VimVmdkProperties vmdk : attached) {
				assertEquals(replicaFolder, DatastorePathnameHelper.extractFolderPathName(vmdk.getFileName()));
				// A moved disk keeps its UUID, so the map entry under its new file name holds its
				// own source UUID.
				assertEquals(UUID.fromString(vmdk.getUuid()), prestagedMap.get(vmdk.getFileName()));
			}
			assertEquals(otherDatastore.getName(), attached.get(1).getDatastoreName());
			assertEquals(new HashSet<UUID>(Arrays.asList(UUID.fromString(staged.get(0).getUuid()), UUID.fromString(staged.get(1).getUuid()))),
					new HashSet<UUID>(prestagedMap.values()));
			// This entry uses the "[datastore] folder/file" form. The 2 prestaged entries plus
			// this 1 give 3, so no key collides.
			Map<String, UUID> replicaMap = Collections.singletonMap("[" + datastore.getName() + "] r/r.vmdk", UUID.randomUUID());
			Map<String, UUID> combined = helper.createCombinedReplicaAndPrestagedToSourceIdVmdkMap(replicaMap);
			assertEquals(3, combined.size());
			assertTrue(combined.entrySet().containsAll(prestagedMap.entrySet()));

			// A VMDK named as one that the replica's folder holds goes to a new folder, even after
			// another VMDK on that datastore was given the replica's folder.
			PrestagingHelper clash = new PrestagingHelper(replica, Arrays.asList(
					new PrestagedVmdk(null, null, 0, 0, datastore.getName(), null, "elsewhere/other.vmdk"),
					new PrestagedVmdk(null, null, 0, 1, datastore.getName(), null, "elsewhere/pre1.vmdk")));
			// Only the target folders are worked out here; nothing is moved. other.vmdk gets the
			// replica folder. pre1.vmdk gets a different folder, because the move above already
			// put a pre1.vmdk in the replica folder.
			clash.preparePrestagedTargetFolders();
			List<PrestagedVmdkBase> targets = clash.getPreStagedVmdkBaseList();
			assertEquals(replicaFolder, targets.get(0).getPrestagedTargetFolderPathName());
			assertFalse(replicaFolder.equals(targets.get(1).getPrestagedTargetFolderPathName()));
		} finally {
			host.destroyVm(replica, CONTEXT);
		}
	}
}
