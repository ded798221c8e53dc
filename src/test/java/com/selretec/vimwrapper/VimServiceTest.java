/*
 * Covers VimService login handling, datastore facts and file searches, folder creation, disk
 * moves, concurrent task waits and the datacenter folder tree. Most tests share one login, opened
 * before them, and one datastore found by name. Folders the tests create carry nanoTime or
 * unique-name suffixes, so reruns do not collide. The disk move test returns the disk to
 * DC0_H0_VM1, where the other tests expect to find it.
 */
package com.selretec.vimwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selretec.vimwrapper.IVimDatastore.SearchDepth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vim25.VirtualMachinePowerState;

/**
 * Login, datastores, datastore folders and files, datacenters and tasks, against the stand-in.
 */
public class VimServiceTest {

	private static final String DS = "LocalDS_0";
	private static VimService vimService;
	private static IVimDatastore datastore;

	@BeforeClass
	public static void login() {
		vimService = StandIn.login();
		// Looked up among shared datastores by name; every datastore test below works on this one
		// object.
		datastore = vimService.findSharedDatatoreByName(DS);
	}

	@AfterClass
	public static void logout() {
		VimServiceFactory.logout(vimService);
	}

	@Test
	public void loginLogoutAndLoginAgain() {
		// A separate login, so logging it out leaves the shared session usable.
		VimService service = VimServiceFactory.login(StandIn.HOST, StandIn.PORT, StandIn.USER, StandIn.PASSWORD, null);
		assertFalse(service.getRootHostsMap().isEmpty());
		VimServiceFactory.logout(service);
		try {
			// After logout any call on the session throws, and reLogin then revives the same
			// object.
			service.getRootHostsMap();
			fail("a logged-out session is refused");
		} catch (RuntimeException expected) {
		}
		VimServiceFactory.reLogin(service, StandIn.HOST, StandIn.PORT, StandIn.USER, StandIn.PASSWORD);
		assertFalse(service.getRootHostsMap().isEmpty());
		VimServiceFactory.logout(service);
	}

	@Test(expected = VimLoginFailed.class)
	public void wrongPasswordFails() {
		VimServiceFactory.loginNoRetry(StandIn.HOST, StandIn.PORT, StandIn.USER, StandIn.PASSWORD + "-wrong");
	}

	@Test(expected = VimLoginFailed.class)
	public void hostNameThatTheCertificateDoesNotNameFails() {
		// The stand-in's certificate names 127.0.0.1, not "localhost".
		VimServiceFactory.loginNoRetry("localhost", StandIn.PORT, StandIn.USER, StandIn.PASSWORD);
	}

	@Test
	public void waitEndsOnItsTimeoutAndOnAStoppingClient() {
		IVimVm vm = vimService.getRootHostsMap().get("DC0_H0").retrieveVms().get(0);
		// SUSPENDED is never reached, so the wait can only end by its timeout or by the client
		// stopping.
		List<List<Object>> never = Arrays.asList(Arrays.<Object>asList(VirtualMachinePowerState.SUSPENDED));
		for (boolean stopping : new boolean[] { false, true }) {
			// When not stopping, the short timeout of 1 ends the wait with a plain VimException;
			// when stopping, the longer 60 leaves the stopping check as the only way out, which
			// must give VimAbortException.
			VimClientlContext context = new VimClientlContext(stopping ? 60 : 1) {
				@Override
				public boolean isRetriableCall() {
					return true;
				}

				@Override
				public boolean IsVimClientStopping() {
					return stopping;
				}
			};
			try {
				vm.waitForValues(context, Arrays.asList("runtime.powerState"), Arrays.asList("powerState"), never);
				fail("the power state never becomes suspended");
			} catch (VimException e) {
				assertEquals(stopping, e instanceof VimAbortException);
			}
		}
	}

	@Test
	public void twoWaitsAtOnceEachEndInTheirOwnOutcome() throws Exception {
		// One failing and one succeeding task, waited on at once through the same login.
		final IVimDatacenter datacenter = datastore.findParentDatacenter();
		final IVimVm vm = vimService.getRootHostsMap().get("DC0_H0").retrieveVms().get(0);
		// Two threads let the failing move and the succeeding call run at the same time through
		// one login.
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			// Eight rounds make overlapping waits likely, and in each round both tasks must report
			// their own result rather than the other's.
			for (int round = 0; round < 8; round++) {
				Future<?> failing = threads.submit(new Runnable() {
					@Override
					public void run() {
						datacenter.moveVmdkFullPath("[" + DS + "] nosuch/a.vmdk", "[" + DS + "] nosuch/b.vmdk");
					}
				});
				Future<?> succeeding = threads.submit(new Runnable() {
					@Override
					public void run() {
						vm.disableChangeTracking();
					}
				});
				// The succeeding call's get would throw if it had picked up the other task's
				// failure.
				succeeding.get();
				try {
					failing.get();
					fail("moving a missing file fails");
				} catch (ExecutionException e) {
					// The ExecutionException wraps the thrown exception, whose own cause carries
					// the server message naming the missing path.
					assertTrue(e.getCause().getCause().getMessage().contains("nosuch/a.vmdk"));
				}
			}
		} finally {
			threads.shutdown();
		}
	}

	@Test
	public void datastoreFactsAndFiles() {
		assertEquals(DS, datastore.getName());
		// The URL is the /vmfs/volumes prefix followed by the remote ID, the form that
		// translateUrlToRemoteId reverses.
		assertEquals("/vmfs/volumes/" + datastore.getRemoteId(), datastore.getUrl());
		assertTrue(datastore.getCapacity() > datastore.getFreeSpace());
		// With no uncommitted space recorded, provisioned space equals capacity minus free space.
		assertEquals(datastore.getCapacity() - datastore.getFreeSpace(), datastore.getProvisionedSpace());
		assertFalse(datastore.isReadOnly());
		assertEquals("DC0", datastore.findParentDatacenter().getName());

		assertEquals(1, datastore.getFiles("DC0_H0_VM0/disk1.vmdk", SearchDepth.NONRECURSIVE).size());
		// A bare file name is found only by a recursive search, since the disk sits inside a VM
		// folder.
		assertFalse(datastore.isFileExists("disk1.vmdk", SearchDepth.NONRECURSIVE));
		assertTrue(datastore.isFileExists("disk1.vmdk", SearchDepth.RECURSIVE));
		assertTrue(datastore.fileExists("DC0_H0_VM0.vmx"));
		assertFalse(datastore.fileExists("DC0_H0_VM0.vmx.missing"));
		assertTrue(datastore.searchForFile("nothing-like-this").isEmpty());

		// Uncommitted space adds to the used space; a search that the server fails is an error.
		VimDatastore stale = new VimDatastore(vimService, datastore.getManagedObject());
		stale.setVimHost(((VimDatastore) datastore).getVimHost());
		stale.setProvisionedSpace(1024);
		// Recording 1024 uncommitted gives provisioned = capacity - free + 1024.
		assertEquals(stale.getCapacity() - stale.getFreeSpace() + 1024, stale.getProvisionedSpace());
		// Renaming only the local object makes the search ask the server for a datastore it does
		// not know.
		stale.setName("NoSuchDatastore");
		try {
			stale.searchForFile("DC0_H0_VM0.vmx");
			fail("the server knows no datastore of that name");
		} catch (VimException expected) {
		}
	}

	@Test
	public void datastoreFolders() {
		String prefix = "dir" + System.nanoTime();
		datastore.createDirectory(prefix);
		// createDirectoryIfNotExists accepts an existing folder, while createDirectory fails on
		// one with a SOAP fault.
		datastore.createDirectoryIfNotExists(prefix);
		try {
			datastore.createDirectory(prefix);
			fail("the folder exists");
		} catch (SOAPFaultException expected) {
		}
		// Unique names count up while the plain name is taken: with dirN present they are dirN_1
		// then dirN_2, so the folder-list-based version below must give dirN_3.
		assertEquals(prefix + "_1", datastore.createUniqueDirectory(prefix));
		assertEquals(prefix + "_2", datastore.createUniqueDirectory(prefix));

		List<String> folders = VimComputeResource.findTopLevelDatastoreFolders(vimService, DS);
		assertTrue(folders.containsAll(Arrays.asList(prefix, prefix + "_1", prefix + "_2", "DC0_H0_VM0")));
		assertEquals(prefix + "_3", VimComputeResource.createUniqueFolderName(prefix, vimService, DS));
		// The name is matched without regard to case.
		assertEquals("DC0_H0", VimComputeResource.findDatastoreByNameClusterOrEsx(vimService, "dc0_h0").getName());
		assertNull(VimComputeResource.findDatastoreByNameClusterOrEsx(vimService, "NoSuchHost"));
		assertEquals(Arrays.asList("disk1.vmdk"), VimComputeResource.findDatastoreFolderVmdkList(vimService, DS, "DC0_H0_VM0"));

		List<String> items = new ArrayList<String>();
		// The folder may be given with a leading slash; only VMDK items carry a capacity, which
		// must be a positive whole number.
		for (VimDatastoreItem item : VimComputeResource.findDatastoreItemsInFolder(vimService, DS, "/DC0_H0_VM0")) {
			items.add(item.getItemName() + (item.isVmdkItem() ? " " + item.getCapacity() : ""));
		}
		assertEquals(1, items.size());
		assertTrue(items.get(0), items.get(0).matches("disk1\\.vmdk [1-9][0-9]*"));
	}

	@Test
	public void moveVmdkWithItsFlatFileAndFailWithTheServerMessage() {
		IVimDatacenter datacenter = datastore.findParentDatacenter();
		// The disk goes into the first folder, is renamed there, moves to the second folder and is
		// then renamed back into DC0_H0_VM1.
		String target = datastore.createUniqueDirectory("moved");
		String next = datastore.createUniqueDirectory("moved");
		// moveVmdk carries the -flat file along with the descriptor.
		datacenter.moveVmdk(DS, "DC0_H0_VM1", target, "disk1.vmdk");
		assertTrue(datastore.isFileExists(target + "/disk1-flat.vmdk", SearchDepth.NONRECURSIVE));
		assertFalse(datastore.isFileExists("DC0_H0_VM1/disk1.vmdk", SearchDepth.NONRECURSIVE));
		// Named with dots, as the disks of a VM named like a host are.
		for (String suffix : Arrays.asList(".vmdk", "-flat.vmdk")) {
			datacenter.moveVmdkFullPath("[" + DS + "] " + target + "/disk1" + suffix, "[" + DS + "] " + target + "/web.example.com" + suffix);
		}
		datacenter.moveVmdk(DS, target, next, "web.example.com.vmdk");
		assertTrue(datastore.isFileExists(next + "/web.example.com-flat.vmdk", SearchDepth.NONRECURSIVE));
		for (String suffix : Arrays.asList(".vmdk", "-flat.vmdk")) {
			datacenter.moveVmdkFullPath("[" + DS + "] " + next + "/web.example.com" + suffix, "[" + DS + "] DC0_H0_VM1/disk1" + suffix);
		}
		assertTrue(datastore.isFileExists("DC0_H0_VM1/disk1.vmdk", SearchDepth.NONRECURSIVE));

		try {
			// disk1 was renamed away, so this source is missing; the RuntimeException wraps a
			// VimException whose message names the file.
			datacenter.moveVmdkFullPath("[" + DS + "] " + target + "/disk1.vmdk", "[" + DS + "] " + target + "/other.vmdk");
			fail("moving a missing file fails");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof VimException);
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("disk1.vmdk"));
		}
	}

	@Test
	public void datacenterNetworksRolesAndFolderTree() {
		IVimDatacenter datacenter = datastore.findParentDatacenter();
		List<String> networks = new ArrayList<String>();
		for (IVimNetwork network : datacenter.getNetworks()) {
			networks.add(network.getName());
		}
		assertTrue(networks.toString(), networks.containsAll(Arrays.asList("VM Network", "DC0_DVPG0")));
		// Equal set and list sizes prove that no network is listed twice.
		assertEquals(networks.toString(), new HashSet<String>(networks).size(), networks.size());
		assertFalse(datacenter.getEffectiveRoles().isEmpty());

		VimVmFolderTreeNode root = VimVmFolderTreeNode.createTree(datacenter.retrieveRootVimVmFolder());
		// The tree prints the vm root first, with its children indented by two spaces.
		assertTrue(root.printTree(0).startsWith("vm\n  "));
		// The path starts with the root's own name, vm.
		VimVmFolderTreeNode node = root.retrieveChildNodeByFolderPath(Arrays.asList("vm", "replicas"), 0);
		assertEquals("replicas", node.getFolder().getName());
		assertSame(root, node.getParent());
		// A path that goes past an existing node gives null rather than throwing.
		assertNull(root.retrieveChildNodeByFolderPath(Arrays.asList("vm", "replicas", "none"), 0));
	}
}
