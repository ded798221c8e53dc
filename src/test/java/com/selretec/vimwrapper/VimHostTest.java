/*
 * Exercises VimHost, its cluster and VimVmHelper against the test server through one login that is
 * opened before all tests and closed after them. The class setup picks a cluster host that has VMs
 * and records the URL of that host's second datastore, which is the default destination for every
 * replica spec. The tests compare host getters with raw server properties, walk the cluster views,
 * create and destroy VMs, and check that replica specs rename disks and remap networks. Every VM a
 * test creates is destroyed in a finally block, so a failed assertion leaves no VM behind.
 */
package com.selretec.vimwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vim25.DistributedVirtualSwitchPortConnection;
import vim25.ParaVirtualSCSIController;
import vim25.VirtualDevice;
import vim25.VirtualDeviceConfigSpec;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;
import vim25.VirtualE1000;
import vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import vim25.VirtualEthernetCardNetworkBackingInfo;
import vim25.VirtualMachineConfigInfo;
import vim25.VirtualMachineConfigSpec;

/**
 * Hosts, clusters, VM creation and replicas built by VimVmHelper, against the stand-in.
 */
public class VimHostTest {

	/**
	 * Shared context passed to the create and destroy calls; some calls use the overload that
	 * takes a plain number instead.
	 */
	private static final VimClientlContext CONTEXT = new VimComputeResourceContext(60);
	private static VimService vimService;
	private static VimHost host;
	private static String url;

	@BeforeClass
	public static void login() {
		vimService = StandIn.login();
		// The stand-in places the cluster's VMs on hosts at random: take a cluster host with VMs.
		for (IVimHost candidate : vimService.getRootHostsMap().values()) {
			// Only names with the cluster prefix count, so the standalone host is never chosen; if
			// several hosts match, the last one wins.
			if (candidate.getName().startsWith("DC0_C0_") && !candidate.retrieveVms().isEmpty()) {
				host = (VimHost) candidate;
			}
		}
		// The second datastore is the replica destination, which is why replica disks below land
		// under [LocalDS_1] unless a disk is mapped elsewhere.
		url = host.retrieveDatastores().get(1).getUrl();
	}

	@AfterClass
	public static void logout() {
		VimServiceFactory.logout(vimService);
	}

	/**
	 * Collects display names in list order, so inventories can be compared as plain string lists.
	 */
	private static List<String> names(List<? extends IVimManagedItem> items) {
		List<String> names = new ArrayList<String>();
		for (IVimManagedItem item : items) {
			names.add(item.getName());
		}
		return names;
	}

	private static IVimVm sourceVm() {
		// The host's first VM is the source for every replica; these tests only read it and never
		// change it.
		return host.retrieveVms().get(0);
	}

	@Test
	public void hostDetailsAndInventory() {
		// Each detail as the server has it, the memory size in megabytes.
		Map<String, Object> server = host.retrieveLocalProperties(VimHost.vcProperties);
		List<Object> expected = new ArrayList<Object>();
		for (String property : VimHost.vcProperties) {
			Object value = server.get(property);
			// The server reports memory in bytes, so for example 4294967296 bytes becomes
			// 4294967296 / 1048576 = 4096 before the comparison.
			expected.add(property.equals("summary.hardware.memorySize") ? (Long) value / (1024 * 1024) : value);
		}
		// A missing property would give null on both sides and pass unnoticed, so nulls are
		// rejected first.
		assertFalse(expected.contains(null));
		// The getters follow the order of VimHost.vcProperties, so reordering that array means
		// reordering this list.
		assertEquals(expected, Arrays.<Object>asList(host.getName(), host.getBuildNum(), host.getVersion(), host.getCpuMHz(),
				host.getCpuUsageMHz(), host.getMemoryMB(), host.getMemoryUsageMB(), host.getModel(), host.getNumOfCpu(),
				host.getNumOfNics(), host.getProcessorType(), host.getUuid(), host.getVendor()));

		List<IVimDatastore> datastores = host.retrieveDatastores();
		assertEquals(Arrays.asList("LocalDS_0", "LocalDS_1"), names(datastores));
		assertSame(host, ((VimDatastore) datastores.get(0)).getVimHost());
		assertTrue(names(host.retrieveNetworks()).containsAll(Arrays.asList("VM Network", "DC0_DVPG0")));
		String vmName = sourceVm().getName();
		assertTrue(host.hasNamedVm(vmName));
		// Name lookup is case-sensitive.
		assertFalse(host.hasNamedVm(vmName.toLowerCase()));
		assertEquals("DC0", host.retrieveDatacenter().getName());
		assertEquals("Resources", host.retrieveDefaultResourcePool().getName());
		assertEquals("DC0_C0", host.getCluster().getName());
		// A host outside any cluster reports a null cluster.
		assertNull(vimService.getRootHostsMap().get("DC0_H0").getCluster());
		Map<String, Object> own = new HashMap<String, Object>();
		// The generic retrieval fills the passed map, which here must end up holding the host's
		// own name.
		host.retrieveManagedObjectAndProperties(host.getManagedObject(), "vm", "VirtualMachine", Arrays.asList("name"),
				Arrays.asList("name"), own);
		assertEquals(host.getName(), own.get("name"));
	}

	@Test
	public void clusterViews() {
		IVimCluster cluster = host.getCluster();
		assertEquals(3, cluster.getAllHosts().length);
		assertEquals(2, cluster.getAllLocalDatastores().length);
		assertEquals(2, cluster.getAllSharedDatastores().length);
		List<String> networks = names(Arrays.asList(cluster.getAllNetworks()));
		assertTrue(networks.contains("DC0_DVPG0"));
		// Uplink port groups must be filtered out of the cluster's network list.
		for (String network : networks) {
			assertFalse(network.contains("Uplinks"));
		}
		List<String> vms = names(Arrays.asList(cluster.getAllVms()));
		assertTrue(vms.containsAll(Arrays.asList("DC0_C0_RP0_VM0", "DC0_C0_RP0_VM1")));
		// Every cluster VM is expected to be on shared storage, in the same order.
		assertEquals(vms, names(Arrays.asList(cluster.getAllVmsOnSharedStorage())));
		assertTrue(cluster.isDrsEnabled());
		assertNotNull(cluster.getDrsBehavior());
		assertEquals("LocalDS_1", cluster.findDatastoreByName("LocalDS_1").getName());
		// Datastore lookup by name is case-sensitive, while resource pool lookup ignores case.
		assertNull(cluster.findDatastoreByName("localds_1"));
		assertEquals("Resources", cluster.findResourcePoolbyName("resources").getName());
		assertNull(cluster.findResourcePoolbyName("NoSuchPool"));
		// The default pool is left out, leaving only DC0_C0_RP1; comparing managed object values
		// proves that both lookups found the same pool.
		IVimResourcePool[] pools = host.retrieveNonDefaultResourcePools();
		assertEquals(Arrays.asList("DC0_C0_RP1"), names(Arrays.asList(pools)));
		assertEquals(pools[0].getManagedObject().getValue(), cluster.findResourcePoolbyName("dc0_c0_rp1").getManagedObject().getValue());
	}

	@Test
	public void createVmFromCreationInfoAndDestroyIt() {
		// The nanoTime suffix keeps the VM name unique, so a VM left over from an earlier run
		// cannot collide with it.
		String name = "vh_ci_" + System.nanoTime();
		VimCreationInfo info = new VimCreationInfo();
		info.setName(name);
		info.setGuestId("otherGuest");
		info.setNumCPU(1);
		info.setMemoryMB(64);
		info.setNicType(VimCreationInfo.VirtualNicType.DEFAULT);
		// One standard and one distributed network: the first gives a plain network backing, the
		// second a distributed port backing with a switch UUID.
		info.setNicMapping(Arrays.asList("VM Network", "DC0_DVPG0"));
		info.setLocation(host.retrieveDatastores().get(0));
		IVimVm vm = host.createVm(info, 60000);
		try {
			assertTrue(host.hasNamedVm(name));
			List<Object> backings = new ArrayList<Object>();
			boolean pvscsi = false;
			for (VirtualDevice device : vm.getConfigInfo().getHardware().getDevice()) {
				// The created VM must carry a paravirtual SCSI controller, and the DEFAULT NIC
				// type must produce E1000 cards, in mapping order.
				pvscsi |= device instanceof ParaVirtualSCSIController;
				if (device instanceof VirtualE1000) {
					backings.add(device.getBacking());
				}
			}
			assertTrue(pvscsi);
			assertEquals(2, backings.size());
			assertEquals("VM Network", ((VirtualEthernetCardNetworkBackingInfo) backings.get(0)).getDeviceName());
			assertNotNull(((VirtualEthernetCardDistributedVirtualPortBackingInfo) backings.get(1)).getPort().getSwitchUuid());
			// A card on a standard network mapped to another standard network is bound to it.
			VirtualMachineConfigSpec spec = new VimVmHelper().createVmConfigSpec(Collections.<String, String>emptyMap(), host,
					vm.getConfigInfo(), url, Collections.<String, String>emptyMap(), name + "_r", Collections.singletonMap("VM Network", "none"));
			// Only standard network backings are collected, so the distributed card is skipped;
			// the single name none proves that the mapping from VM Network was applied.
			List<String> names = new ArrayList<String>();
			for (VirtualDeviceConfigSpec change : spec.getDeviceChange()) {
				if (change.getDevice().getBacking() instanceof VirtualEthernetCardNetworkBackingInfo) {
					names.add(((VirtualEthernetCardNetworkBackingInfo) change.getDevice().getBacking()).getDeviceName());
				}
			}
			assertEquals(Arrays.asList("none"), names);
		} finally {
			host.destroyVm(vm, CONTEXT);
		}
		// Once the VM is destroyed the name is free again, so the failure case below reuses it.
		assertFalse(host.hasNamedVm(name));

		// An unknown network must make creation fail with VimException and leave no half-created
		// VM.
		info.setNicMapping(Arrays.asList("NoSuchNetwork"));
		try {
			host.createVm(info, CONTEXT);
			fail();
		} catch (VimException e) {
			assertFalse(host.hasNamedVm(name));
		}
	}

	/**
	 * Creates the replica, checks that it exists, and returns its disks' files.
	 */
	private static List<String> createReplica(VirtualMachineConfigSpec spec, String name) {
		// The finally block destroys the replica before the list reaches the caller, so callers
		// get only file names, never a live VM.
		IVimVm replica = host.createVm(spec, CONTEXT);
		try {
			assertTrue(host.hasNamedVm(name));
			List<String> files = new ArrayList<String>();
			for (VirtualDisk disk : replica.retrieveVirtualDisks()) {
				files.add(((VirtualDiskFlatVer2BackingInfo) disk.getBacking()).getFileName());
			}
			return files;
		} finally {
			host.destroyVm(replica, CONTEXT);
		}
	}

	@Test
	public void replicaFromSourceVm() {
		IVimVm source = sourceVm();
		VirtualDisk sourceDisk = source.retrieveVirtualDisks().get(0);
		String sourceFile = ((VirtualDiskFlatVer2BackingInfo) sourceDisk.getBacking()).getFileName();
		String name = "vh_rep_" + System.nanoTime();
		VimVmHelper helper = new VimVmHelper();
		Map<String, String> none = Collections.emptyMap();
		// With null network maps and an empty disk map, the single disk goes to the url datastore,
		// into a folder named after the replica, as name_0.vmdk.
		VirtualMachineConfigSpec spec = helper.createVmConfigSpec(null, host, source.getConfigInfo(), url, none, name, null);
		String replicaFile = "[LocalDS_1] " + name + "/" + name + "_0.vmdk";
		assertEquals(Arrays.asList(replicaFile), createReplica(spec, name));
		// Building the spec fills two helper maps: replica file to the source disk UUID, and
		// source file to replica file.
		assertEquals(((VirtualDiskFlatVer2BackingInfo) sourceDisk.getBacking()).getUuid(),
				helper.getReplicaFileNameToSourceIdVmdkMap().get(replicaFile).toString());
		assertEquals(replicaFile, helper.getSourceFileNameToReplicaFileNameMap().get(sourceFile));
		assertFalse(host.hasNamedVm(name));

		try {
			// A destination URL the host does not have fails while the spec is built, and the
			// message names that URL.
			helper.createVmConfigSpec(null, host, source.getConfigInfo(), "/vmfs/volumes/nosuch", none, name, null);
			fail();
		} catch (VimException e) {
			assertTrue(e.getMessage().contains("/vmfs/volumes/nosuch"));
		}
	}

	@Test
	public void replicaWithNetworkMappedToDistributedPortGroup() {
		IVimVm source = sourceVm();
		String name = "vh_dvs_" + System.nanoTime();
		// The source-switch map is keyed by the port group key of DC0_DVPG0 and gives its name.
		Map<String, String> sourceSwitches = Collections.singletonMap(StandIn.network(host, "DC0_DVPG0").getPortgroupKey(), "DC0_DVPG0");
		VirtualMachineConfigSpec spec = new VimVmHelper().createVmConfigSpec(sourceSwitches, host, source.getConfigInfo(), url,
				Collections.<String, String>emptyMap(), name, Collections.singletonMap("DC0_DVPG0", "DC0_DVPG0"));
		// Created in the host's default pool, through the overload that takes a pool.
		IVimVm replica = host.createVm(spec, host.retrieveDefaultResourcePool(), CONTEXT);
		try {
			List<String> ports = new ArrayList<String>();
			for (IVimVm vm : Arrays.asList(source, replica)) {
				for (VirtualDevice device : vm.getConfigInfo().getHardware().getDevice()) {
					if (device instanceof VirtualE1000) {
						DistributedVirtualSwitchPortConnection port = ((VirtualEthernetCardDistributedVirtualPortBackingInfo) device
								.getBacking()).getPort();
						ports.add(port.getPortgroupKey() + " " + port.getSwitchUuid());
					}
				}
			}
			assertEquals(2, ports.size());
			// Source and replica cards must point at the same port group key and switch UUID.
			assertEquals(ports.get(0), ports.get(1));
		} finally {
			host.destroyVm(replica, 60000);
		}
	}

	@Test
	public void replicaFromTheOtherBuildersWithTheDiskOnTheOtherDatastore() {
		// The disk goes to a folder of the replica's own name on the datastore it is mapped to, a
		// folder that the server makes, whichever build this helper did before.
		IVimVm source = sourceVm();
		List<VimVmdkProperties> vmdks = VimVm.retrieveVimVmdkPropertiesFromVirtualDevices(
				source.getConfigInfo().getHardware().getDevice(), VimVm.VMDK_LEVEL.BASE);
		// Maps the source disk's UUID to the first datastore's URL, overriding the url destination
		// for that one disk.
		Map<String, String> toOther = Collections.singletonMap(vmdks.get(0).getUuid(), host.retrieveDatastores().get(0).getUrl());
		VimVmHelper helper = new VimVmHelper();
		// The same helper instance builds all three specs in turn, and each must put the disk
		// under [LocalDS_0], in a folder named after that replica.
		for (int i = 0; i < 3; i++) {
			String name = "vh_b" + i + "_" + System.nanoTime();
			VirtualMachineConfigInfo config = source.getConfigInfo();
			// The third builder takes no network maps and is given the managed object of the
			// host's network named none.
			VirtualMachineConfigSpec spec = (i == 0)
					? helper.createVmConfigSpecNonPrestaged(null, host, config, url, toOther, name, null, vmdks)
					: (i == 1) ? helper.createVmConfigSpecWithNonPrestagedVimVmdkProperties(null, host, config, url, toOther, name, null, vmdks)
					: helper.createVmConfigSpecWithNetworkNamedNone(host, config, url, toOther, name,
							StandIn.network(host, "none").getManagedObject());
			assertEquals(Arrays.asList("[LocalDS_0] " + name + "/" + name + "_0.vmdk"), createReplica(spec, name));
		}
	}
}
