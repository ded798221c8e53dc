/*
 * Datacenter contract covering roles, networks, the VM folder reference, the root folder wrapper,
 * and two ways to move a vmdk.
 */
package com.selretec.vimwrapper;

import java.util.List;

import vim25.ManagedObjectReference;

/**
 * Interface to the vim objects representing a vSphere server datacenter.
 */
public interface IVimDatacenter extends IVimManagedItem {
	List<Integer> getEffectiveRoles();

	IVimNetwork[] getNetworks();

	ManagedObjectReference getVmFolder();

	/**
	 * Takes the datastore name and the path separately, whereas moveVmdkFullPath takes each
	 * location as one combined string.
	 */
	void moveVmdk(String sourceDatastoreName, String sourcePath, String targetDatastoreName, String targetPath);

	void moveVmdkFullPath(String sourceFullPath, String targetFullPath);

	IVimVmFolder retrieveRootVimVmFolder();
}
