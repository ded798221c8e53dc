package com.selretec.vimwrapper;

import vim25.ManagedObjectReference;

/**
 * Interface to the vim objects representing a folder within a vSphere server Virtual Center.
 *
 */
public interface IVimVmFolder extends IVimManagedItem {

	@Override
	String getName();

	ManagedObjectReference getParent();

	IVimVmFolder[] retrieveChildVimVmFolders();
}
