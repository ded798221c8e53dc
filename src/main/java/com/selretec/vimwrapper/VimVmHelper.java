/*
 * Builds a vim25 VirtualMachineConfigSpec for a replica VM on a target host, starting from a
 * source VM's VirtualMachineConfigInfo. Each public builder copies the source's scalar settings
 * and adds device specs for the non-disk hardware. It then adds disk specs that create new vmdk
 * files in per-datastore directories, and finally rebinds network cards to target networks (all
 * but the network-named-none variant). Disk creation fills three instance fields: the
 * datastore-to-directory map, which each builder resets first, and the two file-name maps that the
 * getters expose. The getters therefore return null until a builder has run, and afterwards they
 * reflect only the most recent build on this instance.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import vim25.DistributedVirtualSwitchPortConnection;
import vim25.ManagedObjectReference;
import vim25.VirtualCdrom;
import vim25.VirtualCdromRemotePassthroughBackingInfo;
import vim25.VirtualDevice;
import vim25.VirtualDeviceBackingInfo;
import vim25.VirtualDeviceConfigSpec;
import vim25.VirtualDeviceConfigSpecFileOperation;
import vim25.VirtualDeviceConfigSpecOperation;
import vim25.VirtualDisk;
import vim25.VirtualDiskFlatVer2BackingInfo;
import vim25.VirtualEthernetCard;
import vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import vim25.VirtualEthernetCardNetworkBackingInfo;
import vim25.VirtualFloppy;
import vim25.VirtualFloppyRemoteDeviceBackingInfo;
import vim25.VirtualHardware;
import vim25.VirtualMachineConfigInfo;
import vim25.VirtualMachineConfigSpec;
import vim25.VirtualMachineFileInfo;
import vim25.VmConfigInfo;
import vim25.VmConfigSpec;

public class VimVmHelper
{

	/**
	 * Replica full vmdk path to source disk UUID. It is replaced with a new Hashtable by each
	 * createVmDiskDeviceSpecs call, so a map taken from the getter earlier keeps the entries of
	 * the earlier build.
	 */
	private Map<String, UUID> replicaFileNameToSourceIdVmdkMap;
	/**
	 * Source vmdk file name to replica full vmdk path. Only the datastore-aware
	 * createVmDiskDeviceSpecs overload assigns it, and that is the overload every public builder
	 * uses.
	 */
	private Map<String,String> sourceFileNameToReplicaFileNameMap;
    
	/**
	 * Datastore URL to the directory created for this replica on that datastore. Each disk lookup
	 * reuses an existing entry, so only one directory is made per datastore. The public builders
	 * must reset it before disk specs are built, because createVmDiskDeviceSpecs writes into it
	 * straight away.
	 */
	Map<String, String> dataStoreToVmDirMap;
	private static final boolean VERBOSE = false;

	public VimVmHelper()
	{

	}

	/**
	 * Copies the source disk's mode, thin-provisioning flag and eager-scrub flag onto a new
	 * flat-ver2 backing that points at the replica file name. Any other backing property is left
	 * at its default.
	 */
	private static VirtualDiskFlatVer2BackingInfo buildBackingInfo(
			VimVmdkProperties srcVmdk, String fullDiskFileName)
	{

		VirtualDiskFlatVer2BackingInfo backingInfo = 
			new VirtualDiskFlatVer2BackingInfo();
		backingInfo.setFileName(fullDiskFileName);
		backingInfo.setDiskMode(srcVmdk.getDiskMode());
		backingInfo.setThinProvisioned(srcVmdk.isThinProvisioned());
		backingInfo.setEagerlyScrub(srcVmdk.isEagerlyScrub());
		return backingInfo;

	}

	/**
	 * Assembles the replica VirtualDisk from the backing plus the caller's keys. The capacity from
	 * getCapacity is passed to setCapacityInKB unchanged. The controller key and unit number come
	 * from the source disk, so the replica disk sits in the same controller slot.
	 */
	private static VirtualDisk buildVirtualDisk(VimVmdkProperties srcVmdk, 
			String fullDiskFileName, int controllerKey, int deviceKey, int unitNum) {

		VirtualDisk virtualDisk = new VirtualDisk();
		VirtualDiskFlatVer2BackingInfo backingInfo = buildBackingInfo(srcVmdk,
				fullDiskFileName);
		virtualDisk.setBacking(backingInfo);
		virtualDisk.setCapacityInKB(srcVmdk.getCapacity());
		virtualDisk.setKey(deviceKey);
		virtualDisk.setControllerKey(controllerKey);
		virtualDisk.setUnitNumber(unitNum);
		return virtualDisk;

	}

	/**
	 * ADD together with the CREATE file operation asks the server to create a new disk file for
	 * the device, rather than attach an existing file.
	 */
	private static VirtualDeviceConfigSpec buildVirtualDiskDeviceSpec(
			VirtualDisk virtualDevice) {

		VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
		diskSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
		diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
		diskSpec.setDevice(virtualDevice);
		return diskSpec;

	}

	/**
	 * Returns a datastore-prefixed directory path for the replica, starting from the display name
	 * and letting the server side make it unique.
	 */
	private static String createUniqueDirectory(IVimDatastore dataStore, 
			String replicaVmDisplayName) {

		String trialDirectoryName = replicaVmDisplayName;
		
		// standalone ESX asks the datastore itself; otherwise the
		// compute resource picks a unique folder name
		VimService vimService = dataStore.getVimService();
		if (vimService.getVimType() == 
			VimService.VimType.STANDALONE_ESX)  
		{
			trialDirectoryName = dataStore.createUniqueDirectory(
					trialDirectoryName);
		} else {
			trialDirectoryName = VimComputeResource.createUniqueFolderName(
					trialDirectoryName, dataStore.getVimService(), 
					dataStore.getName());
		}
		// The volume name is prepended to the bare directory name. For example, with a volume name
		// of "[ds1] " and a unique name of "web", the result is "[ds1] web", and disk paths are
		// later built as that path plus "/" plus the file name.
		return dataStore.getVolumeName() + trialDirectoryName;

	}

	/**
	 * Turns every non-disk source device into an ADD spec and leaves network card backings
	 * untouched. Floppy and CD-ROM drives get remote backings with empty device names, so no host
	 * device from the source is carried over.
	 */
	private static List<VirtualDeviceConfigSpec> createVmDeviceSpecs(
			VirtualHardware virtualHardware)
	{
		List<VirtualDeviceConfigSpec> deviceConfigSpecs = 
			new ArrayList<VirtualDeviceConfigSpec>();
		for (VirtualDevice srcDevice : virtualHardware.getDevice())
		{
			// disks are added separately by createVmDiskDeviceSpecs
			if (srcDevice instanceof VirtualDisk)
			{
				continue;
			}
			if (srcDevice instanceof VirtualFloppy)
			{
				VirtualFloppyRemoteDeviceBackingInfo backing =
					new VirtualFloppyRemoteDeviceBackingInfo();
				backing.setDeviceName("");
				// The source device object itself is modified and placed in the spec. The caller's
				// VirtualHardware therefore shows the new backing afterwards.
				srcDevice.setBacking(backing);
			}
			else if (srcDevice instanceof VirtualCdrom)
			{
				VirtualCdromRemotePassthroughBackingInfo backing =
					new VirtualCdromRemotePassthroughBackingInfo();
				backing.setDeviceName("");
				backing.setExclusive(false);
				srcDevice.setBacking(backing);
			}
			VirtualDeviceConfigSpec tgtDeviceConfigSpec = 
				new VirtualDeviceConfigSpec();
			tgtDeviceConfigSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			tgtDeviceConfigSpec.setDevice(srcDevice);
			deviceConfigSpecs.add(tgtDeviceConfigSpec);
		}
		return deviceConfigSpecs;
	}

	/*
	 * If "disconnectNetwork" is true, network cards get a backing
	 * that is not connected to any network. Otherwise they are left
	 * as is and mapped later.
	 */
	private static List<VirtualDeviceConfigSpec> createVmDeviceSpecs(
			VirtualHardware virtualHardware, boolean disconnectNetwork)
	{

		// Same walk as the single-argument overload, with one difference: network cards are
		// rebacked when disconnectNetwork is true. Disks are still skipped, and every other device
		// becomes an ADD spec. The card is rebacked before the disk check, but a card is never a
		// disk, so each card still reaches the spec list.
		List<VirtualDeviceConfigSpec> deviceConfigSpecs = 
			new ArrayList<VirtualDeviceConfigSpec>();
		List<VirtualDevice> listVirtualDevice = virtualHardware.getDevice();
		VirtualEthernetCardNetworkBackingInfo vBack;
		VirtualEthernetCard vNet;
		for (VirtualDevice srcDevice : listVirtualDevice)
		{
			// set to none for network interfaces
			if (srcDevice instanceof VirtualEthernetCard)
			{
				vNet = (VirtualEthernetCard)srcDevice;
				// When this is false, the card keeps its source backing (standard or distributed),
				// and mapNetworks later decides whether it is rebound.
				if (disconnectNetwork)
				{
					vBack = new VirtualEthernetCardNetworkBackingInfo();
					vBack.setDeviceName("none");
					// A standard backing named "none" with no network reference. mapNetworks
					// leaves it alone when no switch mapping applies, so the card ends up attached
					// to nothing.
					vBack.setNetwork(null);
					vNet.setBacking(vBack);
				}
			}
			// disks are added separately by createVmDiskDeviceSpecs
			if (srcDevice instanceof VirtualDisk)
			{
				continue;
			}
			if (srcDevice instanceof VirtualFloppy)
			{
				VirtualFloppyRemoteDeviceBackingInfo backing =
					new VirtualFloppyRemoteDeviceBackingInfo();
				backing.setDeviceName("");
				srcDevice.setBacking(backing);
			}
			else if (srcDevice instanceof VirtualCdrom)
			{
				VirtualCdromRemotePassthroughBackingInfo backing =
					new VirtualCdromRemotePassthroughBackingInfo();
				backing.setDeviceName("");
				backing.setExclusive(false);
				srcDevice.setBacking(backing);
			}
			VirtualDeviceConfigSpec tgtDeviceConfigSpec = 
				new VirtualDeviceConfigSpec();
			tgtDeviceConfigSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			tgtDeviceConfigSpec.setDevice(srcDevice);
			deviceConfigSpecs.add(tgtDeviceConfigSpec);
		}

		return deviceConfigSpecs;

	}
	/**
	 * Like createVmDeviceSpecs, except that every network card is always rebacked, regardless of
	 * any mapping. The standard backing is named "none" and points at the caller's network
	 * reference.
	 */
	private static List<VirtualDeviceConfigSpec> createVmDeviceSpecsWithNetworkNamedNone(
			VirtualHardware virtualHardware, ManagedObjectReference networkNamedNoneMor)
	{

		List<VirtualDeviceConfigSpec> deviceConfigSpecs = 
			new ArrayList<VirtualDeviceConfigSpec>();
		List<VirtualDevice> listVirtualDevice = virtualHardware.getDevice();
		VirtualEthernetCardNetworkBackingInfo vBack;
		VirtualEthernetCard vNet;
		for (VirtualDevice srcDevice : listVirtualDevice)
		{
			// set to none for network interfaces
			if (srcDevice instanceof VirtualEthernetCard)
			{
				vNet = (VirtualEthernetCard)srcDevice;
				
					vBack = new VirtualEthernetCardNetworkBackingInfo();
					vBack.setDeviceName("none");
					// Unlike the disconnect case, the backing carries the supplied network
					// reference, so the card is bound to that existing target network.
					vBack.setNetwork(networkNamedNoneMor);
					vNet.setBacking(vBack);			

			}
			// disks are added separately by createVmDiskDeviceSpecs
			if (srcDevice instanceof VirtualDisk)
			{
				continue;
			}
			if (srcDevice instanceof VirtualFloppy)
			{
				VirtualFloppyRemoteDeviceBackingInfo backing =
					new VirtualFloppyRemoteDeviceBackingInfo();
				backing.setDeviceName("");
				srcDevice.setBacking(backing);
			}
			else if (srcDevice instanceof VirtualCdrom)
			{
				VirtualCdromRemotePassthroughBackingInfo backing =
					new VirtualCdromRemotePassthroughBackingInfo();
				backing.setDeviceName("");
				backing.setExclusive(false);
				srcDevice.setBacking(backing);
			}
			VirtualDeviceConfigSpec tgtDeviceConfigSpec = 
				new VirtualDeviceConfigSpec();
			tgtDeviceConfigSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			tgtDeviceConfigSpec.setDevice(srcDevice);
			deviceConfigSpecs.add(tgtDeviceConfigSpec);
		}

		return deviceConfigSpecs;

	}
	/**
	 * Wraps a datastore name in square brackets; for example, "ds1" becomes "[ds1]". The builders
	 * use this as the VM and snapshot path, which names only the datastore.
	 */
	private static String getBracketedName(String name)
	{

		return ("[" + name + "]");

	}

	/**
	 * Linear search over the target host's datastores for a case-insensitive URL match, taking the
	 * first match found. It either returns a datastore or throws, so callers receive no null from
	 * it.
	 */
	private static IVimDatastore getDatastoreForUrl(IVimHost tgtVimHost, 
			String datastoreUrl)
	{

		List<IVimDatastore> dataStores = tgtVimHost.retrieveDatastores();
		for (IVimDatastore trialDataStore : dataStores)
		{
			if (trialDataStore.getUrl().compareToIgnoreCase(datastoreUrl) 
					== 0)
			{
				return (trialDataStore);
			}
		}
		String message = "Unable to find datastore with name " + datastoreUrl + 
			" on host " + tgtVimHost.getName();
		// A missing datastore ends the whole spec build with a VimException that names the URL and
		// the host.
		throw new VimException(message, false);

	}

	/**
	 * Resolves each vmdk id's datastore URL to a target datastore on the host. The map must be
	 * non-null because keySet is read directly. An empty map gives an empty result, so every disk
	 * then goes to the primary datastore. One URL that cannot be resolved makes the whole call
	 * throw.
	 */
	private static Map<String, IVimDatastore> getTargetDiskStoreMappings(
			IVimHost tgtVimHost, Map<String, String> targetDiskMappings)
	{

		Map<String, IVimDatastore> targetDiskStoreMappings = 
			new Hashtable<String, IVimDatastore>();
		for (String vmdkId : targetDiskMappings.keySet())
		{
			String datastoreUrl = targetDiskMappings.get(vmdkId);
			// The map key is the vmdk id unchanged, which getDiskDirName later matches against
			// VimVmdkProperties.getUuid().
			IVimDatastore dataStore = getDatastoreForUrl(tgtVimHost, datastoreUrl);
			if (dataStore != null) {
				targetDiskStoreMappings.put(vmdkId, dataStore);
			}
		}

		return targetDiskStoreMappings;

	}

	/**
	 * Rebinds the network cards already in configSpec's device changes to target-host networks.
	 * Each card's source network name is found from its backing and mapped to a target name
	 * through networkSwitchMappings. The target network is looked up by that name and gets a
	 * distributed-port or a standard backing. When any lookup returns null, the card's current
	 * backing is kept unchanged.
	 */
	private static void mapNetworks(
			Map<String, String> sourceDistributedSwitchMappings, 
			IVimHost tgtVimHost, VirtualMachineConfigSpec configSpec, 
			Map<String, String> networkSwitchMappings)
	{

		String sourcePortGroupKey;

		// extract the networks from the target host
		Map<String, IVimNetwork> tgtNetworkMap = 
				new HashMap<String, IVimNetwork>();
		// Target networks are indexed by name. If two networks share a name, the one listed later
		// wins.
		List<IVimNetwork> networks = tgtVimHost.retrieveNetworks();
		for (IVimNetwork network : networks)
		{
			tgtNetworkMap.put(network.getName(), network);
		}

		for (VirtualDeviceConfigSpec deviceConfig : 
			configSpec.getDeviceChange())
		{
			if (deviceConfig.getDevice() instanceof VirtualEthernetCard)
			{
				VirtualEthernetCard card = 
					(VirtualEthernetCard)deviceConfig.getDevice();
				VirtualDeviceBackingInfo backingInfo = card.getBacking();
				String deviceName = null;
				if (backingInfo instanceof VirtualEthernetCardNetworkBackingInfo)
				{
					deviceName = 
						((VirtualEthernetCardNetworkBackingInfo)backingInfo). 
						getDeviceName();
				}
				else if (backingInfo instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo)
				{
					// A distributed-port backing has no device name, so its source portgroup key
					// is translated through sourceDistributedSwitchMappings. That map must be
					// non-null whenever a card still has such a backing.
					sourcePortGroupKey = 
						((VirtualEthernetCardDistributedVirtualPortBackingInfo)backingInfo).
							getPort(). 
							getPortgroupKey();
					deviceName = sourceDistributedSwitchMappings.
						get(sourcePortGroupKey);
				}
				// A null or empty mapping makes every lookup return null, so every card keeps the
				// backing that createVmDeviceSpecs gave it.
				String tgtSwitchName = (networkSwitchMappings == null) ? null :
					networkSwitchMappings.get(deviceName);
				if (tgtSwitchName != null)
				{
					IVimNetwork tgtSwitch = tgtNetworkMap.get(tgtSwitchName);
					if (tgtSwitch != null)
					{
						// If the target is a distributed switch, set the mapping
						// and continue.
						if (tgtSwitch.isDistributed())
						{
							// A new distributed-port backing built from the target portgroup key.
							// The source port's other settings are not copied.
							VirtualEthernetCardDistributedVirtualPortBackingInfo dvsSwitchBackingInfo = 
								new VirtualEthernetCardDistributedVirtualPortBackingInfo();
							dvsSwitchBackingInfo.setPort(
									new DistributedVirtualSwitchPortConnection());
							dvsSwitchBackingInfo.getPort().setPortgroupKey(
									tgtSwitch.getPortgroupKey());
							// Two server reads per card: first the portgroup's switch reference,
							// then that switch's uuid. Both are needed because a distributed port
							// connection requires the switch uuid as well as the portgroup key.
							ManagedObjectReference tgtDVSMoRef =
								(ManagedObjectReference)
								tgtSwitch.retrieveLocalProperty(
										"config.distributedVirtualSwitch");
							VimService tgtVimService = tgtSwitch.getVimService();
							List<String> dvsUuidProperties = Arrays.asList("uuid");
							Map<String, Object> dvsUuidMap =
								tgtVimService.retrieveProperties(
										tgtDVSMoRef, dvsUuidProperties);
							String uuidString =
								(String)dvsUuidMap.get("uuid");
							dvsSwitchBackingInfo.getPort().setSwitchUuid(uuidString);
							card.setBacking(dvsSwitchBackingInfo);
						}
						else
						{
							// Target is a standard switch so the card gets
							// a standard backing on it
							if (backingInfo instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo
									|| backingInfo instanceof VirtualEthernetCardNetworkBackingInfo)
							{
								// Replaces either kind of source backing with a standard one. It
								// names the target network by its managed object and uses the
								// target name as the device name.
								VirtualEthernetCardNetworkBackingInfo stdSwitchBackingInfo =
									new VirtualEthernetCardNetworkBackingInfo();
								stdSwitchBackingInfo.setNetwork(tgtSwitch.getManagedObject());
								stdSwitchBackingInfo.setDeviceName(tgtSwitchName);
								card.setBacking(stdSwitchBackingInfo);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Carries over only the install-boot flag, the install-boot stop delay and the IP assignment
	 * from the source vApp config. A null input yields null, so a VM without vApp settings gets
	 * none.
	 */
	private static VmConfigSpec vmConfigInfoToVmConfigSpec(VmConfigInfo vmConfigInfo)
	{
		if (vmConfigInfo == null)
		{
			return null;
		}
		VmConfigSpec spec = new VmConfigSpec();
		spec.setInstallBootRequired(vmConfigInfo.isInstallBootRequired());
		spec.setInstallBootStopDelay(vmConfigInfo.getInstallBootStopDelay());
		spec.setIpAssignment(vmConfigInfo.getIpAssignment());
		return spec;
	}
	
	/**
	 * Full replica spec using the source VM's base-level disks. The order of steps matters. Device
	 * specs go in first, disk specs second, and the hot-add and NPIV settings after that.
	 * mapNetworks runs last because it reads the network cards from configSpec's device changes.
	 */
	public VirtualMachineConfigSpec createVmConfigSpec(
			Map<String, String> sourceDistributedSwitchMappings, 
			IVimHost tgtVimHost, VirtualMachineConfigInfo srcVmCfgInfo, 
			String targetDatastoreUrl, Map<String, String> targetDiskMappings, 
			String replicaDisplayName, Map<String, String> networkSwitchMappings)
	{
		VirtualMachineConfigSpec configSpec = new VirtualMachineConfigSpec();
		IVimDatastore dataStore = getDatastoreForUrl(tgtVimHost, targetDatastoreUrl);
		Map<String, IVimDatastore> targetDiskStoreMappings = getTargetDiskStoreMappings(
				tgtVimHost, targetDiskMappings);
		String bracketedStoreName = getBracketedName(dataStore.getName());
		// Disconnecting is tied to the mapping being absent or empty, the same condition under
		// which mapNetworks would rebind nothing.
		boolean disconnectNetwork = (networkSwitchMappings == null) ||
		networkSwitchMappings.isEmpty();
		// Reset before any disk spec is built, so directories from a previous build on this
		// instance are never reused.
		dataStoreToVmDirMap = new HashMap<String, String>();

		configSpec.setAlternateGuestName(srcVmCfgInfo.getAlternateGuestName());
		configSpec.setAnnotation(srcVmCfgInfo.getAnnotation());
		configSpec.setBootOptions(srcVmCfgInfo.getBootOptions());
		// Change tracking is always off on the replica, whatever the source had.
		configSpec.setChangeTrackingEnabled(false);
		configSpec.setConsolePreferences(srcVmCfgInfo.getConsolePreferences());
		configSpec.setCpuAffinity(srcVmCfgInfo.getCpuAffinity());
		configSpec.setCpuAllocation(srcVmCfgInfo.getCpuAllocation());
		VirtualMachineFileInfo fileInfo = new VirtualMachineFileInfo();
		// Only the bracketed datastore, e.g. "[ds1]", is given for the VM and snapshot paths. No
		// folder is named here.
		fileInfo.setVmPathName(bracketedStoreName);
		fileInfo.setSnapshotDirectory(bracketedStoreName);
		configSpec.setFiles(fileInfo);
		configSpec.setFlags(srcVmCfgInfo.getFlags());
		configSpec.setFtInfo(srcVmCfgInfo.getFtInfo());
		configSpec.setFirmware(srcVmCfgInfo.getFirmware());
		configSpec.setGuestId(srcVmCfgInfo.getGuestId());
		configSpec.setMemoryAffinity(srcVmCfgInfo.getMemoryAffinity());
		configSpec.setMemoryAllocation(srcVmCfgInfo.getMemoryAllocation());
		// The int memory size is widened to long for the spec setter.
		configSpec.setMemoryMB((long) srcVmCfgInfo.getHardware().getMemoryMB());
		configSpec.setName(replicaDisplayName);
		configSpec.setNetworkShaper(srcVmCfgInfo.getNetworkShaper());
		configSpec.setNpivWorldWideNameType(srcVmCfgInfo.getNpivWorldWideNameType());
		configSpec.setNumCPUs(srcVmCfgInfo.getHardware().getNumCPU());
		configSpec.setPowerOpInfo(srcVmCfgInfo.getDefaultPowerOps());
		configSpec.setSwapPlacement(srcVmCfgInfo.getSwapPlacement());
		configSpec.setTools(srcVmCfgInfo.getTools());
		configSpec.setVAppConfig(vmConfigInfoToVmConfigSpec(srcVmCfgInfo.getVAppConfig()));
		configSpec.setVAssertsEnabled(srcVmCfgInfo.isVAssertsEnabled());
		configSpec.setVersion(srcVmCfgInfo.getVersion());
		// The device list comes from srcVmCfgInfo's own VirtualHardware. The rebacking inside
		// createVmDeviceSpecs therefore changes the caller's config info objects.
		configSpec.getDeviceChange().addAll(
			createVmDeviceSpecs(srcVmCfgInfo.getHardware(), disconnectNetwork)); 

		// Only base-level vmdks are taken from the source devices. Each one becomes one new
		// replica disk spec.
		List<VimVmdkProperties> srcVmdks =
			VimVm.retrieveVimVmdkPropertiesFromVirtualDevices(
				srcVmCfgInfo.getHardware().getDevice(), VimVm.VMDK_LEVEL.BASE);
		configSpec.getDeviceChange().addAll(createVmDiskDeviceSpecs(
			srcVmdks, dataStore, targetDiskStoreMappings, replicaDisplayName));

		// The hot-plug and NPIV settings are copied only when the source version string is
		// anything other than "vmx-04". A null version would throw here.
		if (!srcVmCfgInfo.getVersion().equals("vmx-04"))
		{
			configSpec.setCpuHotAddEnabled(srcVmCfgInfo.isCpuHotAddEnabled());
			configSpec.setCpuHotRemoveEnabled(srcVmCfgInfo.isCpuHotRemoveEnabled());
			configSpec.setMemoryHotAddEnabled(srcVmCfgInfo.isMemoryHotAddEnabled());
			configSpec.setNpivDesiredNodeWwns(srcVmCfgInfo.getNpivDesiredNodeWwns());
			configSpec.setNpivDesiredPortWwns(srcVmCfgInfo.getNpivDesiredPortWwns());
			configSpec.setNpivOnNonRdmDisks(srcVmCfgInfo.isNpivOnNonRdmDisks());
			configSpec.setNpivTemporaryDisabled(srcVmCfgInfo.isNpivTemporaryDisabled());
		}

		mapNetworks(sourceDistributedSwitchMappings, tgtVimHost, configSpec,
				networkSwitchMappings);
		return configSpec;

	}

	/**
	 * Builds the same spec as createVmConfigSpec, except that the caller supplies the disk list
	 * instead of having it derived from the source hardware.
	 */
	public VirtualMachineConfigSpec createVmConfigSpecNonPrestaged(
			Map<String, String> sourceDistributedSwitchMappings, 
			IVimHost tgtVimHost, VirtualMachineConfigInfo srcVmCfgInfo, 
			String targetDatastoreUrl, Map<String, String> targetDiskMappings, 
			String replicaDisplayName, Map<String, String> networkSwitchMappings, 
			List<VimVmdkProperties> srcVmdks)
	{
		VirtualMachineConfigSpec configSpec = new VirtualMachineConfigSpec();
		IVimDatastore dataStore =
				getDatastoreForUrl(tgtVimHost, targetDatastoreUrl);
		Map<String, IVimDatastore> targetDiskStoreMappings =
				getTargetDiskStoreMappings(tgtVimHost, targetDiskMappings);
		String bracketedStoreName = getBracketedName(dataStore.getName());
		boolean disconnectNetwork = 
			(networkSwitchMappings == null) || networkSwitchMappings.isEmpty();
		dataStoreToVmDirMap = new HashMap<String, String>();

		configSpec.setAlternateGuestName(srcVmCfgInfo.getAlternateGuestName());
		configSpec.setAnnotation(srcVmCfgInfo.getAnnotation());
		configSpec.setBootOptions(srcVmCfgInfo.getBootOptions());
		configSpec.setChangeTrackingEnabled(false);
		configSpec.setConsolePreferences(srcVmCfgInfo.getConsolePreferences());
		configSpec.setCpuAffinity(srcVmCfgInfo.getCpuAffinity());
		configSpec.setCpuAllocation(srcVmCfgInfo.getCpuAllocation());
		VirtualMachineFileInfo fileInfo = new VirtualMachineFileInfo();
		fileInfo.setVmPathName(bracketedStoreName);
		fileInfo.setSnapshotDirectory(bracketedStoreName);
		configSpec.setFiles(fileInfo);
		configSpec.setFlags(srcVmCfgInfo.getFlags());
		configSpec.setFtInfo(srcVmCfgInfo.getFtInfo());
		configSpec.setFirmware(srcVmCfgInfo.getFirmware());
		configSpec.setGuestId(srcVmCfgInfo.getGuestId());
		configSpec.setMemoryAffinity(srcVmCfgInfo.getMemoryAffinity());
		configSpec.setMemoryAllocation(srcVmCfgInfo.getMemoryAllocation());
		configSpec.setMemoryMB((long) srcVmCfgInfo.getHardware().getMemoryMB());
		configSpec.setName(replicaDisplayName);
		configSpec.setNetworkShaper(srcVmCfgInfo.getNetworkShaper());
		configSpec.setNpivWorldWideNameType(
			srcVmCfgInfo.getNpivWorldWideNameType());
		configSpec.setNumCPUs(srcVmCfgInfo.getHardware().getNumCPU());
		
		configSpec.setPowerOpInfo(srcVmCfgInfo.getDefaultPowerOps());
		configSpec.setSwapPlacement(srcVmCfgInfo.getSwapPlacement());
		configSpec.setTools(srcVmCfgInfo.getTools());
		configSpec.setVAppConfig(vmConfigInfoToVmConfigSpec(srcVmCfgInfo.getVAppConfig()));
		configSpec.setVAssertsEnabled(srcVmCfgInfo.isVAssertsEnabled());
		configSpec.setVersion(srcVmCfgInfo.getVersion());
		configSpec.getDeviceChange().addAll(
				createVmDeviceSpecs(srcVmCfgInfo.getHardware(), disconnectNetwork));
		// The caller's srcVmdks decide which disks are created and in what order. List position
		// sets each replica file index and device key.
		configSpec.getDeviceChange().addAll(createVmDiskDeviceSpecs(
				srcVmdks, dataStore, targetDiskStoreMappings, replicaDisplayName));
		if (!srcVmCfgInfo.getVersion().equals("vmx-04"))
		{
			configSpec.setCpuHotAddEnabled(srcVmCfgInfo.isCpuHotAddEnabled());
			configSpec.setCpuHotRemoveEnabled(srcVmCfgInfo.isCpuHotRemoveEnabled());
			configSpec.setMemoryHotAddEnabled(srcVmCfgInfo.isMemoryHotAddEnabled());
			configSpec.setNpivDesiredNodeWwns(srcVmCfgInfo.getNpivDesiredNodeWwns());
			configSpec.setNpivDesiredPortWwns(srcVmCfgInfo.getNpivDesiredPortWwns());
			configSpec.setNpivOnNonRdmDisks(srcVmCfgInfo.isNpivOnNonRdmDisks());
			configSpec.setNpivTemporaryDisabled(srcVmCfgInfo.isNpivTemporaryDisabled());
		}

		mapNetworks(sourceDistributedSwitchMappings, tgtVimHost, configSpec,
				networkSwitchMappings);
		return configSpec;
	}

	/**
	 * Same as createVmConfigSpec, except every network card is bound to networkNamedNoneMor and
	 * mapNetworks is not called.
	 */
	public VirtualMachineConfigSpec createVmConfigSpecWithNetworkNamedNone(IVimHost tgtVimHost, 
			VirtualMachineConfigInfo srcVmCfgInfo, 
			String targetDatastoreUrl, Map<String, String> targetDiskMappings, 
			String replicaDisplayName,ManagedObjectReference networkNamedNoneMor)
	{

		// No networkSwitchMappings are taken, so nothing is disconnected by mapping state. Every
		// network card is bound to networkNamedNoneMor instead.
		VirtualMachineConfigSpec configSpec = new VirtualMachineConfigSpec();
		IVimDatastore dataStore = getDatastoreForUrl(tgtVimHost, targetDatastoreUrl);
		Map<String, IVimDatastore> targetDiskStoreMappings = getTargetDiskStoreMappings(
				tgtVimHost, targetDiskMappings);
		String bracketedStoreName = getBracketedName(dataStore.getName());
		dataStoreToVmDirMap = new HashMap<String, String>();
		
		configSpec.setAlternateGuestName(srcVmCfgInfo.getAlternateGuestName());
		configSpec.setAnnotation(srcVmCfgInfo.getAnnotation());
		configSpec.setBootOptions(srcVmCfgInfo.getBootOptions());
		configSpec.setChangeTrackingEnabled(false);
		configSpec.setConsolePreferences(srcVmCfgInfo.getConsolePreferences());
		configSpec.setCpuAffinity(srcVmCfgInfo.getCpuAffinity());
		configSpec.setCpuAllocation(srcVmCfgInfo.getCpuAllocation());
		VirtualMachineFileInfo fileInfo = new VirtualMachineFileInfo();
		fileInfo.setVmPathName(bracketedStoreName);
		fileInfo.setSnapshotDirectory(bracketedStoreName);
		configSpec.setFiles(fileInfo);
		configSpec.setFlags(srcVmCfgInfo.getFlags());
		configSpec.setFtInfo(srcVmCfgInfo.getFtInfo());
		configSpec.setFirmware(srcVmCfgInfo.getFirmware());
		configSpec.setGuestId(srcVmCfgInfo.getGuestId());
		configSpec.setMemoryAffinity(srcVmCfgInfo.getMemoryAffinity());
		configSpec.setMemoryAllocation(srcVmCfgInfo.getMemoryAllocation());
		configSpec.setMemoryMB((long) srcVmCfgInfo.getHardware().getMemoryMB());
		configSpec.setName(replicaDisplayName);
		configSpec.setNetworkShaper(srcVmCfgInfo.getNetworkShaper());
		configSpec.setNpivWorldWideNameType(srcVmCfgInfo.getNpivWorldWideNameType());
		configSpec.setNumCPUs(srcVmCfgInfo.getHardware().getNumCPU());
		configSpec.setPowerOpInfo(srcVmCfgInfo.getDefaultPowerOps());
		configSpec.setSwapPlacement(srcVmCfgInfo.getSwapPlacement());
		configSpec.setTools(srcVmCfgInfo.getTools());
		configSpec.setVAppConfig(vmConfigInfoToVmConfigSpec(srcVmCfgInfo.getVAppConfig()));
		configSpec.setVAssertsEnabled(srcVmCfgInfo.isVAssertsEnabled());
		configSpec.setVersion(srcVmCfgInfo.getVersion());
		// This replaces the mapping-driven device specs. With no mapNetworks call afterwards, the
		// "none" network binding is final.
		configSpec.getDeviceChange().addAll(
				createVmDeviceSpecsWithNetworkNamedNone(srcVmCfgInfo.getHardware(),networkNamedNoneMor));

		List<VimVmdkProperties> srcVmdks =
				VimVm.retrieveVimVmdkPropertiesFromVirtualDevices(
					srcVmCfgInfo.getHardware().getDevice(), VimVm.VMDK_LEVEL.BASE);
		configSpec.getDeviceChange().addAll(createVmDiskDeviceSpecs(
				srcVmdks, dataStore, targetDiskStoreMappings, replicaDisplayName));

		if (!srcVmCfgInfo.getVersion().equals("vmx-04"))
		{
			configSpec.setCpuHotAddEnabled(srcVmCfgInfo.isCpuHotAddEnabled());
			configSpec.setCpuHotRemoveEnabled(srcVmCfgInfo.isCpuHotRemoveEnabled());
			configSpec.setMemoryHotAddEnabled(srcVmCfgInfo.isMemoryHotAddEnabled());
			configSpec.setNpivDesiredNodeWwns(srcVmCfgInfo.getNpivDesiredNodeWwns());
			configSpec.setNpivDesiredPortWwns(srcVmCfgInfo.getNpivDesiredPortWwns());
			configSpec.setNpivOnNonRdmDisks(srcVmCfgInfo.isNpivOnNonRdmDisks());
			configSpec.setNpivTemporaryDisabled(srcVmCfgInfo.isNpivTemporaryDisabled());
		}

		// Returned without network remapping. The disk specs and file-name maps are built just as
		// in createVmConfigSpec.
		return configSpec;

	}
/**
 * Builds the same spec as createVmConfigSpecNonPrestaged from the caller's disk list, with
 * networks disconnected or mapped according to networkSwitchMappings.
 */
public VirtualMachineConfigSpec createVmConfigSpecWithNonPrestagedVimVmdkProperties(
		Map<String, String> sourceDistributedSwitchMappings, 
		IVimHost tgtVimHost, VirtualMachineConfigInfo srcVmCfgInfo, 
		String targetDatastoreUrl, Map<String, String> targetDiskMappings, 
		String replicaDisplayName, Map<String, String> networkSwitchMappings, 
		List<VimVmdkProperties> nonPrestagedVimVmdkPropertiesList)
{
	VirtualMachineConfigSpec configSpec = new VirtualMachineConfigSpec();
	IVimDatastore dataStore = getDatastoreForUrl(tgtVimHost, targetDatastoreUrl);
	Map<String, IVimDatastore> targetDiskStoreMappings = getTargetDiskStoreMappings(
			tgtVimHost, targetDiskMappings);
	String bracketedStoreName = getBracketedName(dataStore.getName());
	boolean disconnectNetwork = (networkSwitchMappings == null) ||
		networkSwitchMappings.isEmpty();
	dataStoreToVmDirMap = new HashMap<String, String>();

	configSpec.setAlternateGuestName(srcVmCfgInfo.getAlternateGuestName());
	configSpec.setAnnotation(srcVmCfgInfo.getAnnotation());
	configSpec.setBootOptions(srcVmCfgInfo.getBootOptions());
	configSpec.setChangeTrackingEnabled(false);
	configSpec.setConsolePreferences(srcVmCfgInfo.getConsolePreferences());
	configSpec.setCpuAffinity(srcVmCfgInfo.getCpuAffinity());
	configSpec.setCpuAllocation(srcVmCfgInfo.getCpuAllocation());
	VirtualMachineFileInfo fileInfo = new VirtualMachineFileInfo();
	fileInfo.setVmPathName(bracketedStoreName);
	fileInfo.setSnapshotDirectory(bracketedStoreName);
	configSpec.setFiles(fileInfo);
	configSpec.setFlags(srcVmCfgInfo.getFlags());
	configSpec.setFtInfo(srcVmCfgInfo.getFtInfo());
	configSpec.setFirmware(srcVmCfgInfo.getFirmware());
	configSpec.setGuestId(srcVmCfgInfo.getGuestId());
	configSpec.setMemoryAffinity(srcVmCfgInfo.getMemoryAffinity());
	configSpec.setMemoryAllocation(srcVmCfgInfo.getMemoryAllocation());
	configSpec.setMemoryMB( (long) srcVmCfgInfo.getHardware().getMemoryMB());
	configSpec.setName(replicaDisplayName);
	configSpec.setNetworkShaper(srcVmCfgInfo.getNetworkShaper());
	configSpec.setNpivWorldWideNameType(srcVmCfgInfo.getNpivWorldWideNameType());
	configSpec.setNumCPUs(srcVmCfgInfo.getHardware().getNumCPU());
	configSpec.setPowerOpInfo(srcVmCfgInfo.getDefaultPowerOps());
	configSpec.setSwapPlacement(srcVmCfgInfo.getSwapPlacement());
	configSpec.setTools(srcVmCfgInfo.getTools());
	configSpec.setVAppConfig(vmConfigInfoToVmConfigSpec(srcVmCfgInfo.getVAppConfig()));
	configSpec.setVAssertsEnabled(srcVmCfgInfo.isVAssertsEnabled());
	configSpec.setVersion(srcVmCfgInfo.getVersion());
	configSpec.getDeviceChange().addAll(
		createVmDeviceSpecs(srcVmCfgInfo.getHardware(), disconnectNetwork)); 

	// Only the disks in nonPrestagedVimVmdkPropertiesList get new-file specs. Source disks not in
	// that list are absent from the replica spec.
	configSpec.getDeviceChange().addAll(createVmDiskDeviceSpecs(
				nonPrestagedVimVmdkPropertiesList, dataStore, targetDiskStoreMappings, replicaDisplayName));

	if (!srcVmCfgInfo.getVersion().equals("vmx-04"))
	{
		configSpec.setCpuHotAddEnabled(srcVmCfgInfo.isCpuHotAddEnabled());
		configSpec.setCpuHotRemoveEnabled(srcVmCfgInfo.isCpuHotRemoveEnabled());
		configSpec.setMemoryHotAddEnabled(srcVmCfgInfo.isMemoryHotAddEnabled());
		configSpec.setNpivDesiredNodeWwns(srcVmCfgInfo.getNpivDesiredNodeWwns());
		configSpec.setNpivDesiredPortWwns(srcVmCfgInfo.getNpivDesiredPortWwns());
		configSpec.setNpivOnNonRdmDisks(srcVmCfgInfo.isNpivOnNonRdmDisks());
		configSpec.setNpivTemporaryDisabled(srcVmCfgInfo.isNpivTemporaryDisabled());
	}

	mapNetworks(sourceDistributedSwitchMappings, tgtVimHost, configSpec,
			networkSwitchMappings);
	return configSpec;

}
	/**
	 * Builds ADD+CREATE specs for each source disk, placing each on its mapped datastore or on the
	 * primary one. It records both file-name maps as it goes. Devices get keys -1, -2, ..., and
	 * files are named after the replica plus a running index. For example, three disks for replica
	 * "web" become web_0.vmdk, web_1.vmdk and web_2.vmdk, with keys -1, -2 and -3.
	 */
	private List<VirtualDeviceConfigSpec> createVmDiskDeviceSpecs(
			List<VimVmdkProperties> srcVmdks, IVimDatastore replicaPrimaryDataStore,
			Map<String, IVimDatastore> targetDiskStoreMappings, 
			String replicaVmDisplayName) {

		List<VirtualDeviceConfigSpec> diskDeviceConfigSpecs = 
			new ArrayList<VirtualDeviceConfigSpec>();
		// New devices are added to a VM with negative keys
		int key = -1;
		// The index counts over all disks, not per directory. File names stay distinct even when
		// disks are spread across several datastores.
		int i = 0;
		// Default directory for disks that have no datastore mapping
		// of their own.
		String dirName = createUniqueDirectory(
				replicaPrimaryDataStore, replicaVmDisplayName);
		// The primary directory is created before the loop and recorded under its URL. Later disks
		// mapped to that same datastore URL then reuse it rather than creating a second directory.
		dataStoreToVmDirMap.put(replicaPrimaryDataStore.getUrl(), dirName);
		// Both maps are replaced rather than cleared, so the getters return only this build's
		// entries.
		replicaFileNameToSourceIdVmdkMap = new Hashtable<String,UUID>();
		sourceFileNameToReplicaFileNameMap = new Hashtable<String,String>();
		for (VimVmdkProperties srcVmdk : srcVmdks) {
			int controllerKey = srcVmdk.getControllerKey();
			int unitNumber = srcVmdk.getUnitNumber();
			// Chooses the directory per disk: the mapped datastore's directory if a mapping exists
			// for the disk's uuid, otherwise dirName.
			String diskDirName = getDiskDirName(
					replicaVmDisplayName, dirName, srcVmdk, targetDiskStoreMappings);
			// Disks are named replicaname_diskIndex.vmdk.
			String fileName = replicaVmDisplayName + "_" + i + ".vmdk";
			// Example: a directory of "[ds1] web" and index 0 give "[ds1] web/web_0.vmdk".
			String fullFileName = diskDirName + "/" + fileName;
			// UUID.fromString throws IllegalArgumentException if the source uuid is not in
			// standard UUID form, which ends the build.
			replicaFileNameToSourceIdVmdkMap.put(
					fullFileName, UUID.fromString(srcVmdk.getUuid()));
			VirtualDisk virtualDevice = buildVirtualDisk(srcVmdk,
					fullFileName, controllerKey, key, unitNumber);
			VirtualDeviceConfigSpec diskSpec = buildVirtualDiskDeviceSpec(virtualDevice);
			diskDeviceConfigSpecs.add(diskSpec);
			
			//stash the filename of disk at replica as target for the source disk
			String replicaVmdkFullFilename = fullFileName;
			// Source disk file name to replica disk file name map
			String sourceVmdkFullFilename = srcVmdk.getFileName();
			// If two source disks report the same file name, the later one overwrites the earlier
			// one's replica path.
			sourceFileNameToReplicaFileNameMap.put(sourceVmdkFullFilename, replicaVmdkFullFilename);
			
			// Keys and indexes advance together, so the nth disk always has key -(n+1) and index
			// n.
			key--;
			i++;
		}

		return diskDeviceConfigSpecs;

	}

	/**
	 * Name-only variant. It builds paths as "[datastore] name/name_i.vmdk", with no
	 * unique-directory step and no per-disk datastore mapping. Example: datastore "ds1", replica
	 * "web" and the second disk give "[ds1] web/web_1.vmdk", key -2 and unit 1. It rebuilds
	 * replicaFileNameToSourceIdVmdkMap but leaves sourceFileNameToReplicaFileNameMap as it was.
	 */
	private List<VirtualDeviceConfigSpec> createVmDiskDeviceSpecs(
			List<VimVmdkProperties> srcVmdks, String replicaVmPrimaryDatastoreName, 
			String replicaVmDisplayName) {

		List<VirtualDeviceConfigSpec> diskDeviceConfigSpecs =
			new ArrayList<VirtualDeviceConfigSpec>();
		// New devices are added to a VM with negative keys
		int key = -1;
		int i = 0;
		replicaFileNameToSourceIdVmdkMap = new Hashtable<String,UUID>();
		for (VimVmdkProperties srcVmdk : srcVmdks) {
			VirtualDiskFlatVer2BackingInfo backingInfo = 
				new VirtualDiskFlatVer2BackingInfo();
			String fileName = "[" + replicaVmPrimaryDatastoreName + "] " + 
				replicaVmDisplayName + "/" + replicaVmDisplayName + 
				"_" + i + ".vmdk";
			replicaFileNameToSourceIdVmdkMap.put(
				fileName, UUID.fromString(srcVmdk.getUuid()));
			backingInfo.setFileName(fileName);
			backingInfo.setDiskMode(srcVmdk.getDiskMode());
			backingInfo.setThinProvisioned(srcVmdk.isThinProvisioned());
			backingInfo.setEagerlyScrub(srcVmdk.isEagerlyScrub());

			VirtualDisk virtualDevice = new VirtualDisk();
			virtualDevice.setBacking(backingInfo);
			virtualDevice.setCapacityInKB(srcVmdk.getCapacity());
			virtualDevice.setKey(key);
			// Every disk goes on the first source disk's controller, whichever controller it was
			// on in the source.
			virtualDevice.setControllerKey(srcVmdks.get(0).getControllerKey());
			// The unit number is the disk's list index, not its source unit number.
			virtualDevice.setUnitNumber(i);

			VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
			diskSpec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			diskSpec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
			diskSpec.setDevice(virtualDevice);

			diskDeviceConfigSpecs.add(diskSpec);
			key--;
			i++;
		}

		return diskDeviceConfigSpecs;

	}

	/**
	 * Returns the default directory unless the disk's uuid is mapped to a datastore. For a mapped
	 * datastore, the directory is created the first time and cached under its URL. Example: disks
	 * A and B both mapped to ds2 means A's call creates the ds2 directory and B's call reuses it.
	 */
	private String getDiskDirName(String replicaVmDisplayName, 
			String defaultDirName, VimVmdkProperties srcVmdk, 
			Map<String, IVimDatastore> targetDiskStoreMappings)
	{
		String diskDirName = defaultDirName;
		IVimDatastore diskDataStore = targetDiskStoreMappings.get(
				srcVmdk.getUuid());
		if (diskDataStore != null) {
			// The cache is keyed by URL, the same key the primary directory was stored under. A
			// disk mapped to the primary datastore therefore reuses the default directory.
			diskDirName = dataStoreToVmDirMap.get(diskDataStore.getUrl());
			if (diskDirName == null) {
				diskDirName = createUniqueDirectory(diskDataStore, replicaVmDisplayName);
				dataStoreToVmDirMap.put(diskDataStore.getUrl(), diskDirName);
			}
		}
		return diskDirName;

	}
	/**
	 * Null until a builder has run. After that, it holds the map filled by the latest disk spec
	 * build.
	 */
	public Map<String, UUID> getReplicaFileNameToSourceIdVmdkMap() {
		return replicaFileNameToSourceIdVmdkMap;
	}
	/**
	 * Null until a datastore-aware disk build has run, which happens in every public builder.
	 */
	public Map<String,String> getSourceFileNameToReplicaFileNameMap() {
		return sourceFileNameToReplicaFileNameMap;
	}

}
