/*
 * Wraps one cluster managed object: construction fetches its name and configuration at once and
 * caches the DRS flag and default behaviour from it, while hosts, networks, datastores, VMs and
 * resource pools are fetched again on every call through retrieveLocalProperty. Shared datastores
 * start from the cluster's writable datastores, are intersected with each host's own datastore
 * list by managed-object value, and are then deduplicated by name. The VMs on shared storage are
 * those whose datastores all appear in that shared set. Non-default resource pools are the direct
 * children of the cluster's root pool.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ArrayOfManagedObjectReference;
import vim25.ClusterConfigInfo;
import vim25.DrsBehavior;
import vim25.ManagedObjectReference;

public class VimCluster extends VimManagedItem implements IVimCluster {
	
	/**
	 * Only gates printVerbose; with false, nothing is printed.
	 */
	private static boolean VERBOSE = false;
	private String name;
	private ClusterConfigInfo clusterConfigInfo;
	private boolean drsEnabled;
	private DrsBehavior drsBehavior;
	
	private static void printVerbose(String msg)
	{
		if (VERBOSE) {System.out.println(msg);}
	}
	
	/**
	 * Property paths fetched at construction and handed to populate, which reads just these two
	 * keys.
	 */
	public static List<String> vcProperties = 
			Arrays.asList (
				"name",
				"configuration"
			);
	
	/**
	 * The remote fetch runs inside the constructor, so a new instance already has its name and DRS
	 * fields set, or construction fails.
	 */
	VimCluster(VimService vimService, ManagedObjectReference managedObject)
	{
		super(vimService, managedObject);
		
		this.getCommonProperties();
				
	}
	
	/**
	 * Compares names ignoring case and returns true at the first match. It also returns true as
	 * soon as the datastore or a list element is null. On an empty list it returns false, so
	 * callers always add the first element, even a null one.
	 */
	private boolean datastoreNameInList(IVimDatastore datastore, List<IVimDatastore> datastoreList)
	{
		if (datastoreList.size() > 0)
		{
			for(IVimDatastore datastoreListItem : datastoreList)
			{
				if ((datastore != null) && (datastoreListItem != null))
				{
				if (datastore.getName().equalsIgnoreCase(datastoreListItem.getName()))
				{
					return true;
				}
				}
				else // null reference
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps the first datastore of each name, ignoring case, in input order; for example [A, b, a]
	 * becomes [A, b].
	 */
	private List<IVimDatastore> eliminateDuplicateDatastores(List<IVimDatastore> inputDatastoreList)
	{
		List<IVimDatastore> outputDatastoreList = new ArrayList<IVimDatastore>();
		
		for(IVimDatastore inputDatastore : inputDatastoreList)
		{
			if (! datastoreNameInList(inputDatastore,outputDatastoreList))
			{
				outputDatastoreList.add(inputDatastore);
			}
		}
		return outputDatastoreList;
	}
	
	/**
	 * There is no break, so if several shared datastores have exactly this name (case-sensitive),
	 * the last one wins. Returns null when none matches, and wraps any failure, including the
	 * remote fetches, in a RuntimeException.
	 */
	public IVimDatastore findDatastoreByName(String datastoreName)
	{
		IVimDatastore vimDatastore=null;
		
		try {
			IVimDatastore[] datastores = getAllSharedDatastores();
			
			for (IVimDatastore ds : datastores)
			{
				if (ds.getName().equals(datastoreName))
				{
					vimDatastore = ds;
				}
			}
			
		  return vimDatastore;
		}
		catch (Exception e) 
		{
			throw new RuntimeException("\nVimCluster: findByName() Failed", e);
		}
	}
	
	/**
	 * Matches on the managed-object value and is case-sensitive, unlike isCommonDatastore.
	 */
	private boolean findDatastoreInArray(IVimDatastore candidateDatastore, IVimDatastore[] arrayVmDatastores )
	{
		for (IVimDatastore listMemberDatastore : arrayVmDatastores)
		{
			if (candidateDatastore.getManagedObject()
					.getValue()
					.equals(listMemberDatastore.getManagedObject()
							.getValue()))
			{
				return true;
			}
		}
				
		return false;
	}
	
	/**
	 * "Resources", in any case, selects the cluster's root pool. Any other name is searched only
	 * among the root pool's direct children, first case-insensitive match, else null.
	 */
	public IVimResourcePool findResourcePoolbyName(String resourcePoolName)
	{
		if (resourcePoolName.equalsIgnoreCase("Resources"))
		{
			return retrieveDefaultResourcePool();
		}
		
		IVimResourcePool[] pools = retrieveNonDefaultResourcePools();
		
		for (IVimResourcePool pool : pools)
		{
			if (pool.getName().equalsIgnoreCase(resourcePoolName))
				{
					return pool;
				}
		}
		return null;
	}

	@Override
	public IVimHost[] getAllHosts() 
	{
		ArrayOfManagedObjectReference hostMorefs = (ArrayOfManagedObjectReference) retrieveLocalProperty("host");
		List<IVimHost> hosts = new ArrayList<IVimHost>();
		
		for (ManagedObjectReference hostMoref : hostMorefs.getManagedObjectReference()) 
		{
			// Each host is wrapped and populated with VimHost.vcProperties, which costs one remote
			// property fetch per host.
			IVimHost host = new VimHost(getVimService(), hostMoref);
			Map<String,Object> hostProperties=host.retrieveLocalProperties(VimHost.vcProperties);
			host.populate(hostProperties);
			hosts.add(host);
		}
		return hosts.toArray(new IVimHost[0]);
	}
	
	@Override
	public IVimDatastore[] getAllLocalDatastores() 
	{
		List<IVimDatastore> datastores = new ArrayList<IVimDatastore>();
		ArrayOfManagedObjectReference datastoreMorefs =(ArrayOfManagedObjectReference) retrieveLocalProperty("datastore");
		boolean diskIsReadOnly=false;
		
		for (ManagedObjectReference datastoreMoref : datastoreMorefs.getManagedObjectReference()) 
		{
			VimDatastore datastore = new VimDatastore(getVimService(), datastoreMoref);
			
			// If the read-only check throws, the datastore is treated as writable and kept.
			try { diskIsReadOnly = datastore.isReadOnly(); }
			catch (Exception e) { diskIsReadOnly = false; }
			
			if (diskIsReadOnly) 
			{
				continue; // Shared Disk was mounted Read Only. So, skip it
			}
			
			// Drops later datastores whose name, ignoring case, is already in the list.
			if(!datastoreNameInList(datastore,datastores))
			{
				datastores.add(datastore);
			}
		}
		return datastores.toArray(new IVimDatastore[0]);
	}
	
	@Override
	public IVimNetwork[] getAllNetworks() 
	{
		ArrayOfManagedObjectReference networkMorefs = (ArrayOfManagedObjectReference) retrieveLocalProperty("network");
		List<IVimNetwork> networks = new ArrayList<IVimNetwork>();
		for (ManagedObjectReference networkMoref : networkMorefs.getManagedObjectReference()) 
		{
			IVimNetwork network = new VimNetwork(getVimService(), networkMoref);
			Map<String,Object> networkProperties = network.retrieveLocalProperties(VimNetwork.vcProperties);
			network.populate(networkProperties);
			// Uplink networks are left out of the result.
			if (! network.isUplink()) {
				networks.add(network);
			}
		}
		return networks.toArray(new IVimNetwork[0]);
	}
	
	@Override
	public IVimDatastore[] getAllSharedDatastores() 
	{
		IVimDatastore[] localDatastores = getAllLocalDatastores();
	    List<IVimDatastore> sharedDatastores = new ArrayList<IVimDatastore>();
		for (IVimDatastore ld : localDatastores)
		{
			sharedDatastores.add(ld);
		}
		IVimHost[] hosts = getAllHosts();
		// Each pass keeps only datastores also listed by that host; for example, cluster
		// {D1,D2,D3}, host1 {D1,D2} and host2 {D2,D3} give {D2}. With no hosts, the cluster's
		// writable list is returned unchanged.
		for (IVimHost host: hosts)
		{
			List<IVimDatastore> dsInOneEsx = host.retrieveDatastores();
			
			sharedDatastores = getCommonDatastores(
					sharedDatastores,
					dsInOneEsx
					);
		}
		
		sharedDatastores  = eliminateDuplicateDatastores(sharedDatastores);
		
		return sharedDatastores.toArray(new IVimDatastore[0]);
	}
	
	@Override
	public IVimVm[] getAllVms() 
	{
		List<IVimVm> vms = new ArrayList<IVimVm>();
		
		// Calls getAllHosts, so each host is populated remotely before its VMs are listed; the
		// order is hosts, then each host's VMs.
		for (IVimHost host:  getAllHosts())
		{
			for (IVimVm vm : host.retrieveVms())
			{
				vms.add(vm);
			}
		}
		
		return vms.toArray(new IVimVm[0]);
	}
	
	@Override
	public IVimVm[] getAllVmsOnSharedStorage() 
	{
		IVimVm[] allVms =  this.getAllVms();
		IVimDatastore[] allSharedDatastores = this.getAllSharedDatastores();
		List<IVimVm> listSharedStorageVms = new ArrayList<IVimVm>();
		List<IVimDatastore> listVmDatastores;
		boolean allVmDatastoresAreShared=true;
		
		for (IVimVm vm : allVms)
		{
			try 
			{
				// Reset for every VM. A VM that lists no datastores stays true and counts as being
				// on shared storage.
				allVmDatastoresAreShared=true;
				listVmDatastores = vm.retrieveDatastoresAndProperties();
				
				for (IVimDatastore candidateDatastore : listVmDatastores)
				{
					if (! findDatastoreInArray(candidateDatastore,allSharedDatastores))
					{
						allVmDatastoresAreShared=false;
						break;
					}
				}
			}
			catch (Exception e) { }
			
			// If retrieving the VM's datastores threw before any datastore was checked, the flag
			// is still true and the VM is included.
			if (allVmDatastoresAreShared)
			{
				listSharedStorageVms.add(vm);
			}
		}
		
		return listSharedStorageVms.toArray(new IVimVm[0]);
	}
	
	public ClusterConfigInfo getClusterConfigInfo() 
	{
		return clusterConfigInfo;
	}
	
	/**
	 * Intersection by managed-object value ignoring case, kept in set1 order with same-name
	 * entries dropped.
	 */
	private List<IVimDatastore> getCommonDatastores(List<IVimDatastore>  set1, List<IVimDatastore> set2)
	{
		List<IVimDatastore>  result = new ArrayList<IVimDatastore>();
		
		for (IVimDatastore ds : set1)
		{
			if ((isCommonDatastore(ds,set2)) && (!datastoreNameInList(ds,result)))
			{
				result.add(ds);
			}
		}
		return result;
	}
	
	@Override
	public void getCommonProperties() 
	{
		// One remote fetch of the name and configuration, then populate applies them.
		Map<String,Object> clusterProperties = retrieveLocalProperties(VimCluster.vcProperties);
		populate(clusterProperties);
	}
	
	public DrsBehavior getDrsBehavior() 
	{
		return drsBehavior;
	}
	
	public String getName() 
	{
		return name;
	}
	
	private boolean isCommonDatastore(IVimDatastore datastore, List<IVimDatastore>  set)
	{
		for (IVimDatastore ds : set)
		{
			if (datastore.getManagedObject().getValue().equalsIgnoreCase(ds.getManagedObject().getValue())) 
			   {
					return true;
			   }
		}
		return false;
	}
	
	public boolean isDrsEnabled() 
	{
		return drsEnabled;
	}
	
	/**
	 * Absent keys leave fields unchanged. A configuration value also sets drsEnabled and
	 * drsBehavior from its DRS config, so it must carry a DRS config.
	 */
	@Override
	public void populate(Map<String,Object> clusterProperties) {
		
		if (clusterProperties.containsKey("name")){
			this.name = (String) clusterProperties.get("name");
		}
		if (clusterProperties.containsKey("configuration")){
			this.clusterConfigInfo = (ClusterConfigInfo) clusterProperties.get("configuration");
			this.drsEnabled =  clusterConfigInfo.getDrsConfig().isEnabled();
			this.drsBehavior = clusterConfigInfo.getDrsConfig().getDefaultVmBehavior();
		}
	}
	
	public IVimResourcePool retrieveDefaultResourcePool()
	{
		
		// The cluster's resourcePool property references its root pool. The wrapper is built
		// without fetching any of its properties.
		ManagedObjectReference defaultResourcePoolMoRef = (ManagedObjectReference) 
				retrieveLocalProperty("resourcePool");
		
		return new VimResourcePool(getVimService(), defaultResourcePoolMoRef);
	}
	
	public IVimResourcePool[] retrieveNonDefaultResourcePools()
	{
		List<IVimResourcePool> resourcePools = new ArrayList<IVimResourcePool>();
		
		IVimResourcePool defaultResourcePool = retrieveDefaultResourcePool();
		
		// Reads the root pool's own resourcePool property, so only one level of children is
		// returned, not grandchildren.
		ArrayOfManagedObjectReference resourcePoolMorefs =(ArrayOfManagedObjectReference) 
				defaultResourcePool.retrieveLocalProperty("resourcePool");
		
		for (ManagedObjectReference resourcePoolMoref : resourcePoolMorefs.getManagedObjectReference()) 
		{
			IVimResourcePool nonDefaultPool = new VimResourcePool(getVimService(), resourcePoolMoref);
			
			resourcePools.add(nonDefaultPool);
		}
		
		printVerbose("\n");
		
		return resourcePools.toArray(new IVimResourcePool[0]);
	}
	
}
