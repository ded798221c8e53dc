/*
 * Pairs a vim25 ManagedObjectReference with a map from property names to values;
 * IVimVm.retrieveHost takes a list of these. Both fields stay null until their setters run.
 */
package com.selretec.vimwrapper;

import java.util.Map;

import vim25.ManagedObjectReference;

public class ManagedObjectAndProperties {

	private ManagedObjectReference	managedObject;

	private Map<String, Object>		properties;

	public ManagedObjectReference getManagedObject() {
		return this.managedObject;
	}

	public Map<String, Object> getProperties() {
		return this.properties;
	}

	public void setManagedObject(ManagedObjectReference managedObject) {
		this.managedObject = managedObject;
	}

	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}

}
