package com.selretec.vimwrapper;

import vim25.ManagedObjectReference;

public interface IVimResourcePool extends IVimManagedItem {

	/**
	 * @return name of the resource pool
	 */
	@Override
	String getName();

	/**
	 * Returns a raw reference, not a wrapped IVimResourcePool.
	 */
	ManagedObjectReference getParent();

}
