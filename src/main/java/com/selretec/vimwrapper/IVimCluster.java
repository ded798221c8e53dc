/*
 * Contract for a cluster wrapper that exposes its hosts, datastores, networks, VMs and resource
 * pools as other IVim types. It also reports DRS settings taken from the vim25 cluster
 * configuration.
 */
package com.selretec.vimwrapper;

import vim25.ClusterConfigInfo;
import vim25.DrsBehavior;

public interface IVimCluster extends IVimManagedItem {

	IVimDatastore findDatastoreByName(String datastoreName);

	IVimResourcePool findResourcePoolbyName(String resourcePoolName);

	IVimHost[] getAllHosts();

	IVimDatastore[] getAllLocalDatastores();

	IVimNetwork[] getAllNetworks();

	IVimDatastore[] getAllSharedDatastores();

	IVimVm[] getAllVms();

	IVimVm[] getAllVmsOnSharedStorage();

	ClusterConfigInfo getClusterConfigInfo();

	void getCommonProperties();

	DrsBehavior getDrsBehavior();

	/**
	 * Redeclared from IVimManagedItem without adding any new contract.
	 */
	@Override
	String getName();

	boolean isDrsEnabled();

	IVimResourcePool retrieveDefaultResourcePool();

	IVimResourcePool[] retrieveNonDefaultResourcePools();
}
