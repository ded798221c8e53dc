/*
 * Wraps a resource pool and caches its name and parent reference, which are read once in the
 * constructor through a single property query.
 */
package com.selretec.vimwrapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ManagedObjectReference;

/**
 * Represents a VIM-wrapped resource pool 
 */
public class VimResourcePool extends VimManagedItem implements IVimResourcePool {

	public static List<String> vcProperties = Arrays.asList("name", "parent");

	private String name;
	private ManagedObjectReference parent;

	public VimResourcePool(VimService vimService, ManagedObjectReference obj) {
		super(vimService, obj);

		// This query is not guarded, so a failed read makes construction throw.
		Map<String, Object> properties = this.retrieveLocalProperties(vcProperties);
		this.populate(properties);
	}

	public String getName() {
		return this.name;
	}

	public ManagedObjectReference getParent() {
		return this.parent;
	}

	@Override
	public void populate(Map<String, Object> properties) {
		this.setName((String)properties.get("name"));
		// Absent keys leave the fields null. A value of another type throws ClassCastException.
		this.setParent((ManagedObjectReference)properties.get("parent"));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(ManagedObjectReference parent) {
		this.parent = parent;
	}

}
