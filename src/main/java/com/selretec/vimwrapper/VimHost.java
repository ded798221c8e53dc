/*
 * Wraps one host system reference and caches its summary values, which populate copies from a
 * property map that withProperties fetches in a single call. Every datastore, network, VM, pool,
 * cluster or datacenter lookup costs fresh server round trips. VM creation builds a config spec
 * and fills in the root pool and the datacenter's VM folder when none is given. It then starts the
 * create task, waits for it through VimTask and reads the new VM from the task's info.result. The
 * overloads taking milliseconds turn them into a context first.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.DistributedVirtualSwitchPortConnection;
import vim25.ManagedObjectReference;
import vim25.ParaVirtualSCSIController;
import vim25.VirtualDevice;
import vim25.VirtualDeviceConfigSpecOperation;
import vim25.VirtualE1000;
import vim25.VirtualEthernetCard;
import vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import vim25.VirtualEthernetCardNetworkBackingInfo;
import vim25.VirtualLsiLogicController;
import vim25.VirtualMachineConfigSpec;
import vim25.VirtualMachineFileInfo;
import vim25.VirtualPCNet32;
import vim25.VirtualSCSIController;
import vim25.VirtualSCSISharing;
import vim25.VirtualVmxnet3;

/**
 * Wraps one host system. The details are filled by populate from the properties named in
 * vcProperties; datastores, networks, VMs, pools and the datacenter are fetched again on every
 * call.
 */
public class VimHost extends VimManagedItem implements IVimHost {

	/**
	 * Property paths that populate reads; callers fetch them in one call and hand the result over.
	 */
	public static List<String> vcProperties = Arrays.asList(
			"name",
			"summary.config.product.build",
			"summary.config.product.version",
			"summary.hardware.cpuMhz",
			"summary.quickStats.overallCpuUsage",
			"summary.hardware.memorySize",
			"summary.quickStats.overallMemoryUsage",
			"summary.hardware.model",
			"summary.hardware.numCpuPkgs",
			"summary.hardware.numNics",
			"summary.hardware.cpuModel",
			"summary.hardware.uuid",
			"summary.hardware.vendor"
			);

	/**
	 * Each field stays null or zero until populate receives its key, for example on a host built
	 * with the plain constructor.
	 */
	private String name;
	private String buildNum;
	private String version;
	private int cpuMHz;
	private int cpuUsageMHz;
	/**
	 * Held in megabytes, divided down from the byte count that populate receives.
	 */
	private long memoryMB;
	private int memoryUsageMB;
	private String model;
	/**
	 * Read from numCpuPkgs, so it counts CPU packages rather than cores.
	 */
	private short numOfCpu;
	private int numOfNics;
	private String processorType;
	private String uuid;
	private String vendor;

	/**
	 * Fetches nothing; the getters return defaults until populate runs, which withProperties does
	 * in one step.
	 */
	public VimHost(VimService vimService, ManagedObjectReference obj) {
		super(vimService, obj);
	}

	/**
	 * A host with its details read in one fetch of vcProperties.
	 */
	static VimHost withProperties(VimService vimService, ManagedObjectReference obj) {
		VimHost host = new VimHost(vimService, obj);
		host.populate(host.retrieveLocalProperties(vcProperties));
		return host;
	}

	/**
	 * The timeout forms wait at most that long, rounded up to whole seconds, and never retry.
	 */
	private static VimClientlContext contextFor(long timeoutMsec) {
		// Adding 999 before dividing rounds up: 1500 ms gives 2 s, 1000 ms gives 1 s and 0 ms
		// gives 0 s.
		return new VimComputeResourceContext((int) ((timeoutMsec + 999) / 1000));
	}

	public IVimVm createVm(VimCreationInfo createInfo, long timeoutMsec) {
		return createVm(createInfo, contextFor(timeoutMsec));
	}

	/**
	 * One SCSI controller on bus 0 and one NIC per name in the NIC mapping; the VM's files go to
	 * the location datastore.
	 */
	public IVimVm createVm(VimCreationInfo createInfo, VimClientlContext context) {
		// Name, guest id, CPU count and memory come straight from createInfo; devices are added as
		// ADD changes, so they exist from the start.
		VirtualMachineConfigSpec spec = new VirtualMachineConfigSpec();
		spec.setName(createInfo.getName());
		spec.setGuestId(createInfo.getGuestId());
		spec.setNumCPUs(createInfo.getNumCPU());
		spec.setMemoryMB(createInfo.getMemoryMB());
		VirtualMachineFileInfo files = new VirtualMachineFileInfo();
		// Only the bracketed datastore name, such as [ds1], is set, with no folder or file name.
		files.setVmPathName("[" + createInfo.getLocation().getName() + "]");
		spec.setFiles(files);

		VirtualSCSIController controller = createInfo.isLsiLogicDriver() ? new VirtualLsiLogicController() : new ParaVirtualSCSIController();
		// Negative keys mark devices new in this spec. The NICs count down from -200, so -200,
		// -201 and onward never collide with the controller's -100.
		controller.setKey(-100);
		controller.setBusNumber(0);
		controller.setSharedBus(VirtualSCSISharing.NO_SHARING);
		spec.getDeviceChange().add(VimVm.deviceSpec(VirtualDeviceConfigSpecOperation.ADD, controller));

		if (createInfo.getNicMapping() != null) {
			// Networks are fetched once, before the loop, and searched by name for each NIC.
			List<IVimNetwork> networks = retrieveNetworks();
			int key = -200;
			// List order gives card order, and a name listed twice adds two cards on the same
			// network.
			for (String networkName : createInfo.getNicMapping()) {
				VirtualEthernetCard card = createNic(createInfo.getNicType());
				card.setKey(key--);
				for (IVimNetwork network : networks) {
					if (network.getName().equals(networkName)) {
						setNicBacking(card, network);
						break;
					}
				}
				// A new card has no backing, so a null backing here means no network matched; the
				// whole creation stops before any task is started.
				if (card.getBacking() == null) {
					throw new VimException("No network named " + networkName + " on host " + name, false);
				}
				spec.getDeviceChange().add(VimVm.deviceSpec(VirtualDeviceConfigSpecOperation.ADD, card));
			}
		}
		// Goes through the overload with null pool and folder, so the root pool and the
		// datacenter's VM folder are used.
		return createVm(spec, context);
	}

	/**
	 * LEGACY means the emulated PCNet32 card, SYNTHETIC the paravirtual VMXNET 3; DEFAULT (and
	 * anything unset) gives an E1000.
	 */
	private static VirtualEthernetCard createNic(VimCreationInfo.VirtualNicType nicType) {
		// PCNET32 is handled like LEGACY, and VMXNET below like SYNTHETIC.
		if (nicType == VimCreationInfo.VirtualNicType.LEGACY || nicType == VimCreationInfo.VirtualNicType.PCNET32) {
			return new VirtualPCNet32();
		}
		if (nicType == VimCreationInfo.VirtualNicType.SYNTHETIC || nicType == VimCreationInfo.VirtualNicType.VMXNET) {
			return new VirtualVmxnet3();
		}
		return new VirtualE1000();
	}

	/**
	 * Binds a network card to the network: a distributed port group needs its key and its
	 * switch's uuid, a standard network its name and reference.
	 */
	static void setNicBacking(VirtualDevice card, IVimNetwork network) {
		if (network.isDistributed()) {
			VirtualEthernetCardDistributedVirtualPortBackingInfo backing = new VirtualEthernetCardDistributedVirtualPortBackingInfo();
			backing.setPort(new DistributedVirtualSwitchPortConnection());
			backing.getPort().setPortgroupKey(network.getPortgroupKey());
			// Two extra server reads happen here: first the port group's switch reference, then
			// that switch's uuid.
			ManagedObjectReference dvs = (ManagedObjectReference) network.retrieveLocalProperty("config.distributedVirtualSwitch");
			backing.getPort().setSwitchUuid((String) network.getVimService().retrieveProperties(dvs, Arrays.asList("uuid")).get("uuid"));
			card.setBacking(backing);
		} else {
			VirtualEthernetCardNetworkBackingInfo backing = new VirtualEthernetCardNetworkBackingInfo();
			backing.setDeviceName(network.getName());
			backing.setNetwork(network.getManagedObject());
			card.setBacking(backing);
		}
	}

	/**
	 * A null pool means the host's default pool, a null folder the datacenter's VM folder.
	 */
	public IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, IVimResourcePool resourcePool, IVimVmFolder vmFolder,
			VimClientlContext context) {
		if (resourcePool == null) {
			resourcePool = retrieveDefaultResourcePool();
		}
		ManagedObjectReference folder = (vmFolder == null) ? retrieveDatacenter().getVmFolder() : vmFolder.getManagedObject();
		VimService vimService = getVimService();
		// Passing this host's reference places the VM on this host within the chosen pool.
		ManagedObjectReference task = vimService.getVim().createVMTask(folder, vmConfigSpec, resourcePool.getManagedObject(),
				getManagedObject());
		// Blocks until the task ends, because info.result is read from the finished task right
		// after.
		new VimTask(vimService, task).waitForResult("createVm", context);
		ManagedObjectReference vm = (ManagedObjectReference) vimService.retrieveProperties(task, Arrays.asList("info.result"))
				.get("info.result");
		// Wraps only the new reference; no property of the VM is fetched here.
		return new VimVm(vimService, vm);
	}

	public IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, IVimResourcePool resourcePool, VimClientlContext context) {
		return createVm(vmConfigSpec, resourcePool, null, context);
	}

	/**
	 * Same as the context form with both pool and folder null.
	 */
	public IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, long timeoutMsec) {
		return createVm(vmConfigSpec, null, null, contextFor(timeoutMsec));
	}

	public IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, VimClientlContext context) {
		return createVm(vmConfigSpec, null, null, context);
	}

	public void destroyVm(IVimVm vimVm, long timeoutMsec) {
		destroyVm(vimVm, contextFor(timeoutMsec));
	}

	public void destroyVm(IVimVm vimVm, VimClientlContext context) {
		// Only vimVm's reference is used, so a VM on another host is destroyed as well; the method
		// returns once waitForResult does.
		ManagedObjectReference task = getVimService().getVim().destroyTask(vimVm.getManagedObject());
		new VimTask(getVimService(), task).waitForResult("destroyVm", context);
	}

	public String getBuildNum() {
		return buildNum;
	}

	/**
	 * @return the cluster holding this host, or null for a standalone host
	 */
	public IVimCluster getCluster() {
		ManagedObjectReference parent = retrieveManagedObjectByProperty("parent");
		// Only an exact ClusterComputeResource parent counts; a standalone host's plain
		// ComputeResource parent yields null.
		if (parent.getType().equals("ClusterComputeResource")) {
			return new VimCluster(getVimService(), parent);
		}
		return null;
	}

	public int getCpuMHz() {
		return cpuMHz;
	}

	public int getCpuUsageMHz() {
		return cpuUsageMHz;
	}

	public long getMemoryMB() {
		return memoryMB;
	}

	public int getMemoryUsageMB() {
		return memoryUsageMB;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public short getNumOfCpu() {
		return numOfCpu;
	}

	public int getNumOfNics() {
		return numOfNics;
	}

	public String getProcessorType() {
		return processorType;
	}

	public String getUuid() {
		return uuid;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Compares the names of the host's VMs exactly, case included.
	 */
	public boolean hasNamedVm(String vmName) {
		// Reads just the name of every VirtualMachine in the host's vm property, rather than
		// wrapping each VM.
		for (ManagedObjectAndProperties vm : retrieveManagedObjectAndProperties(getManagedObject(), "vm", "VirtualMachine",
				Arrays.asList("name"))) {
			// Calling equals on vmName means a VM without a name never matches, and a null vmName
			// throws NullPointerException as soon as the host has a VM.
			if (vmName.equals(vm.getProperties().get("name"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only keys present are applied, so absent properties leave earlier values untouched. The
	 * memory size arrives in bytes and is kept in megabytes.
	 */
	@Override
	public void populate(Map<String, Object> properties) {
		if (properties.containsKey("name")) {
			name = (String) properties.get("name");
		}
		if (properties.containsKey("summary.config.product.build")) {
			buildNum = (String) properties.get("summary.config.product.build");
		}
		if (properties.containsKey("summary.config.product.version")) {
			version = (String) properties.get("summary.config.product.version");
		}
		if (properties.containsKey("summary.hardware.cpuMhz")) {
			// Numbers are read through Number, so whichever numeric wrapper the binding delivers
			// converts.
			cpuMHz = ((Number) properties.get("summary.hardware.cpuMhz")).intValue();
		}
		if (properties.containsKey("summary.quickStats.overallCpuUsage")) {
			cpuUsageMHz = ((Number) properties.get("summary.quickStats.overallCpuUsage")).intValue();
		}
		if (properties.containsKey("summary.hardware.memorySize")) {
			// Example: 17179869184 bytes / 1048576 = 16384 MB; integer division drops any
			// remainder.
			memoryMB = ((Number) properties.get("summary.hardware.memorySize")).longValue() / (1024 * 1024);
		}
		if (properties.containsKey("summary.quickStats.overallMemoryUsage")) {
			// Taken as is, with no division, unlike memorySize.
			memoryUsageMB = ((Number) properties.get("summary.quickStats.overallMemoryUsage")).intValue();
		}
		if (properties.containsKey("summary.hardware.model")) {
			model = (String) properties.get("summary.hardware.model");
		}
		if (properties.containsKey("summary.hardware.numCpuPkgs")) {
			numOfCpu = ((Number) properties.get("summary.hardware.numCpuPkgs")).shortValue();
		}
		if (properties.containsKey("summary.hardware.numNics")) {
			numOfNics = ((Number) properties.get("summary.hardware.numNics")).intValue();
		}
		if (properties.containsKey("summary.hardware.cpuModel")) {
			processorType = (String) properties.get("summary.hardware.cpuModel");
		}
		if (properties.containsKey("summary.hardware.uuid")) {
			uuid = (String) properties.get("summary.hardware.uuid");
		}
		if (properties.containsKey("summary.hardware.vendor")) {
			vendor = (String) properties.get("summary.hardware.vendor");
		}
	}

	/**
	 * Walks up the parents (compute resource, host folders) to the first datacenter.
	 */
	public IVimDatacenter retrieveDatacenter() {
		ManagedObjectReference mor = getManagedObject();
		do {
			// Takes the first parent at each step, for example host, compute resource, host
			// folder, then datacenter; the do-while never tests the host itself.
			mor = getVimService().retrieveParentMoRefList(mor).get(0);
		} while (!mor.getType().equals("Datacenter"));
		return new VimDatacenter(getVimService(), mor);
	}

	/**
	 * Each datastore knows this host, for its directory, search and read-only calls.
	 */
	public List<IVimDatastore> retrieveDatastores() {
		List<IVimDatastore> datastores = new ArrayList<IVimDatastore>();
		// Each call builds fresh wrappers from the host's datastore property, one server read per
		// call.
		for (ManagedObjectReference mor : retrieveManagedObjects(Arrays.asList("datastore"))) {
			VimDatastore datastore = new VimDatastore(getVimService(), mor);
			datastore.setVimHost(this);
			datastores.add(datastore);
		}
		return datastores;
	}

	/**
	 * The root pool of the host's compute resource (or cluster).
	 */
	public IVimResourcePool retrieveDefaultResourcePool() {
		// The parent is the host's compute resource or cluster, whose resourcePool property holds
		// the root pool.
		ManagedObjectReference computeResource = retrieveManagedObjectByProperty("parent");
		ManagedObjectReference pool = (ManagedObjectReference) getVimService()
				.retrieveProperties(computeResource, Arrays.asList("resourcePool")).get("resourcePool");
		return new VimResourcePool(getVimService(), pool);
	}

	public List<IVimNetwork> retrieveNetworks() {
		List<IVimNetwork> networks = new ArrayList<IVimNetwork>();
		for (ManagedObjectReference mor : retrieveManagedObjects(Arrays.asList("network"))) {
			networks.add(new VimNetwork(getVimService(), mor));
		}
		return networks;
	}

	/**
	 * Only the direct children of the root pool; pools nested below them are not returned.
	 */
	public IVimResourcePool[] retrieveNonDefaultResourcePools() {
		List<IVimResourcePool> pools = new ArrayList<IVimResourcePool>();
		IVimResourcePool defaultPool = retrieveDefaultResourcePool();
		// The root pool's own resourcePool property lists its child pools; with none, an empty
		// array comes back.
		for (ManagedObjectReference mor : retrieveManagedObjects(defaultPool.getManagedObject(), Arrays.asList("resourcePool"))) {
			pools.add(new VimResourcePool(getVimService(), mor));
		}
		return pools.toArray(new IVimResourcePool[0]);
	}

	public List<IVimVm> retrieveVms() {
		List<IVimVm> vms = new ArrayList<IVimVm>();
		// VMs from the host's vm property are wrapped without fetching any of their properties.
		for (ManagedObjectReference mor : retrieveManagedObjects(Arrays.asList("vm"))) {
			vms.add(new VimVm(getVimService(), mor));
		}
		return vms;
	}
}
