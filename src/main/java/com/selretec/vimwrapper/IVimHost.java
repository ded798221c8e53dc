/*
 * Host contract covering hardware and version facts, lookups of the host's cluster, datacenter,
 * datastores, networks, pools and VMs, and VM creation and removal.
 */
package com.selretec.vimwrapper;

import java.util.List;

import vim25.VirtualMachineConfigSpec;

public interface IVimHost extends IVimManagedItem {

	/**
	 * Every creation and removal overload takes either timeoutMsec or a VimClientlContext.
	 * Creation takes either a VimCreationInfo or a raw vim25 VirtualMachineConfigSpec.
	 */
	IVimVm createVm(VimCreationInfo createInfo, long timeoutMsec);

	IVimVm createVm(VimCreationInfo createInfo, VimClientlContext context);

	/**
	 * Only these two spec overloads name a resource pool, and only this one also names the VM
	 * folder.
	 */
	IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, IVimResourcePool resourcePool, IVimVmFolder vmFolder, VimClientlContext context);

	IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, IVimResourcePool resourcePool, VimClientlContext context);

	IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, long timeoutMsec);

	IVimVm createVm(VirtualMachineConfigSpec vmConfigSpec, VimClientlContext context);

	void destroyVm(IVimVm vimVm, long timeoutMsec);

	void destroyVm(IVimVm vimVm, VimClientlContext context);

	String getBuildNum();

	IVimCluster getCluster();

	int getCpuMHz();

	int getCpuUsageMHz();

	long getMemoryMB();

	int getMemoryUsageMB();

	String getModel();

	short getNumOfCpu();

	int getNumOfNics();

	String getProcessorType();

	String getUuid();

	String getVendor();

	String getVersion();

	boolean hasNamedVm(String vmName);

	IVimDatacenter retrieveDatacenter();

	List<IVimDatastore> retrieveDatastores();

	IVimResourcePool retrieveDefaultResourcePool();

	List<IVimNetwork> retrieveNetworks();

	IVimResourcePool[] retrieveNonDefaultResourcePools();

	List<IVimVm> retrieveVms();
}
