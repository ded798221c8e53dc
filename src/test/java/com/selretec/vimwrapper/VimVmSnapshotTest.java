/*
 * Drives the snapshot, change tracking and consolidation calls of one VM, DC0_H0_VM1, which is
 * found by name across all hosts once before the tests. A test that fails midway may leave
 * snapshots or tracking behind, so the After step clears both and the tests can run in any order.
 * Consolidation is checked through the server's task list rather than the VM itself.
 */
package com.selretec.vimwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vim25.DiskChangeInfo;
import vim25.ManagedObjectReference;
import vim25.TaskInfoState;
import vim25.VirtualDevice;
import vim25.VirtualDisk;

/**
 * Snapshots, change tracking and consolidation of a stand-in VM, left without snapshots and with
 * change tracking off after each test.
 */
public class VimVmSnapshotTest {

	private static final VimClientlContext CONTEXT = new VimComputeResourceContext(60);

	private static VimService service;
	private static IVimVm vm;

	@BeforeClass
	public static void findVm() {
		service = StandIn.login();
		for (IVimHost host : service.getRootHostsMap().values()) {
			for (IVimVm candidate : host.retrieveVms()) {
				if (candidate.getName().equals("DC0_H0_VM1")) {
					vm = candidate;
				}
			}
		}
	}

	@After
	public void cleanUp() {
		vm.removeAllSnapshots(CONTEXT);
		vm.disableChangeTracking(CONTEXT);
	}

	@AfterClass
	public static void logout() {
		VimServiceFactory.logout(service);
	}

	@Test
	public void snapshotLifecycle() throws InterruptedException {
		String first = "snapTest-" + System.nanoTime() + "-first";
		String second = "snapTest-" + System.nanoTime() + "-second";
		vm.createSnapshot(first, "first").waitForResult("create first");
		// The second snapshot is taken on its own thread, and join waits for it so the name list
		// below is complete.
		vm.createSnapshotInThreadStart(second, "second", false, CONTEXT).join();
		// Names come back in creation order.
		assertEquals(Arrays.asList(first, second), vm.getSnapshotNames());
		assertEquals(second, vm.getSnapshotNameEndingWith("-second"));
		vm.assertSnapshot(first);

		IVimSnapshot snapshot = vm.getSnapshot(first);
		assertEquals(vm.getUuid(), snapshot.retrieveLocalProperty("config.uuid"));
		assertFalse(snapshot.getVmdkProperties().isEmpty());
		assertEquals(snapshot.getVmdkProperties().size(), snapshot.getSnapshotVmdkBackingFiles().size());
		assertEquals(vm.getNumCPU(), snapshot.getSnapshotInfo().getNumOfCPU());

		vm.revertToSnapshot(first);
		// After the revert the VM's current snapshot is the first one, compared by managed object
		// value.
		assertEquals(snapshot.getManagedObject().getValue(), ((ManagedObjectReference) vm.retrieveLocalProperty("snapshot.currentSnapshot")).getValue());
		vm.removeSnapshot(second);
		// Removal works both by name and by managed object; with no snapshots left the snapshot
		// info is null.
		vm.removeSnapshot(snapshot.getManagedObject());
		assertNull(vm.getSnapshotInfo());

		vm.createSnapshot(first, "again", CONTEXT);
		vm.createSnapshot(second, "again", true, false, CONTEXT);
		// One call removes every snapshot, after which a revert by name throws
		// NoSuchSnapshotException.
		vm.removeAllSnapshots(CONTEXT);
		assertTrue(vm.getSnapshotNames().isEmpty());
		try {
			vm.revertToSnapshot(first);
			fail("reverted to a removed snapshot");
		} catch (NoSuchSnapshotException e) {
			// expected
		}
	}

	@Test
	public void changeTracking() {
		String name = "cbtTest-" + System.nanoTime();
		assertTrue(vm.isChangeTrackingSupported());
		vm.enableChangeTracking();
		assertTrue(vm.isChangeTrackingEnabled());
		vm.createSnapshot(name, "base", CONTEXT);
		IVimSnapshot base = vm.getSnapshot(name);
		VirtualDevice disk = null;
		for (VirtualDevice device : base.getConfigInfo().getHardware().getDevice()) {
			if (device instanceof VirtualDisk) {
				// The last virtual disk in the snapshot's hardware is the one queried.
				disk = device;
			}
		}
		// Asks for changes from offset 512 against the base snapshot; the server must report a
		// single area starting there and covering the whole reported length.
		DiskChangeInfo info = vm.queryChangedDiskAreas(base, disk.getKey(), disk.getDeviceInfo().getLabel(), 512);
		assertEquals(1, info.getChangedArea().size());
		assertEquals(512, info.getChangedArea().get(0).getStart());
		assertEquals(info.getLength(), info.getChangedArea().get(0).getLength());
		assertTrue(info.getLength() > 0);
		vm.removeSnapshot(name, CONTEXT);
		vm.disableChangeTracking(CONTEXT);
		assertFalse(vm.isChangeTrackingEnabled());
	}

	@Test
	public void consolidation() {
		// The server's newest task is a consolidation of this VM, ended in success.
		vm.consolidateDisks(CONTEXT);
		// The task manager is addressed through a reference built by hand from its type and value.
		ManagedObjectReference taskManager = new ManagedObjectReference();
		taskManager.setType("TaskManager");
		taskManager.setValue("TaskManager");
		// The last entry of recentTask is taken as the consolidation just started.
		List<ManagedObjectReference> tasks = service.retrieveManagedObjects(taskManager, Arrays.asList("recentTask"));
		Map<String, Object> info = service.retrieveProperties(tasks.get(tasks.size() - 1),
				Arrays.asList("info.descriptionId", "info.entity", "info.state"));
		assertTrue(((String) info.get("info.descriptionId")).startsWith("VirtualMachine.consolidate"));
		// The entity must be this VM and the state SUCCESS, so the task had ended in success by
		// the time consolidateDisks returned.
		assertEquals(vm.getManagedObject().getValue(), ((ManagedObjectReference) info.get("info.entity")).getValue());
		assertEquals(TaskInfoState.SUCCESS, info.get("info.state"));
	}
}
