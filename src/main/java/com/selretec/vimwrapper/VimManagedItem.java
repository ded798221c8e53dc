/*
 * Base class for wrappers around one server-side managed object. It holds the VimService and the
 * object reference, and every query goes through that service. Subclasses read their own object's
 * properties with retrieveLocalProperties or the single-property forms, usually in the
 * constructor, and then pass the map to populate. retrieveManagedObjectAndProperties builds a
 * property query with one filter. The query walks from a start object along one traversal path,
 * and the results are split into this object's own properties and a list of children. The retrieve
 * and wait methods rethrow service failures as RuntimeException.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vim25.ManagedObjectReference;
import vim25.ObjectContent;
import vim25.ObjectSpec;
import vim25.PropertyFilterSpec;
import vim25.PropertySpec;
import vim25.TraversalSpec;

/**
 * Represents a VIM-wrapped managed item including reference to VIM service and to VIM's managed object accessed via this wrapper 
 *
 */
public abstract class VimManagedItem implements IVimManagedItem {

	/**
	 *  The VIM Service used to access the managed object
	 */
	private final VimService vimService;

	/**
	 *  VIM's (raw) managed object reference
	 */
	private final ManagedObjectReference managedObject;

	/**
	 * Stores both references as given, with no null check. A null vimService makes the log methods
	 * do nothing, and the retrieve and wait methods then fail.
	 */
	public VimManagedItem(VimService vimService, ManagedObjectReference obj) {
		super();
		this.vimService = vimService;
		this.managedObject = obj;
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#getManagedObject()
	 */
	public ManagedObjectReference getManagedObject() {
		return this.managedObject;
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#getVimService()
	 */
	public VimService getVimService() {
		return this.vimService;
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#logDebug(java.lang.String)
	 */
	public void logDebug(String msg) {
		// When no service is attached, logging is skipped instead of failing, so the log methods
		// can be called in any state of a wrapper.
		if (null != this.vimService) {
			this.vimService.getLogger().debug(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#logError(java.lang.String)
	 */
	public void logError(String msg) {
		if (null != this.vimService) {
			this.vimService.getLogger().error(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#logInfo(java.lang.String)
	 */
	public void logInfo(String msg) {
		if (null != this.vimService) {
			this.vimService.getLogger().info(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#logWarning(java.lang.String)
	 */
	public void logWarning(String msg) {
		if (null != this.vimService) {
			this.vimService.getLogger().warn(msg);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#retrieveLocalProperties(java.util.List)
	 */
	public Map<String,Object> retrieveLocalProperties(List<String> properties) {
		try {
			// Any Throwable from the service, including an Error, is wrapped in a new
			// RuntimeException, so callers see one unchecked type whatever the cause.
			return this.getVimService().retrieveProperties(this.getManagedObject(), properties);
		}
		catch(Throwable thr) {
			throw new RuntimeException("Failed to retrive managed objects for properties", thr);
		}
	}

	public Object retrieveLocalProperty(String property) {
		// Wraps the name in a one-element list and looks up the same name in the returned map. For
		// example, "name" yields the value stored under "name", or whatever the map's get returns
		// when no such key came back.
		return this.retrieveLocalProperties(Arrays.asList(property)).get(property);
	}
	
	protected List<ManagedObjectAndProperties> retrieveManagedObjectAndProperties(ManagedObjectReference mor, String path, String childType, 
			List<String> childProperties) {
		// Passes null properties so that only children are requested. The map is a throwaway,
		// because this object's own values are not wanted here.
		return retrieveManagedObjectAndProperties(mor, path, childType, childProperties, null, new HashMap<String, Object>());
	}

	protected List<ManagedObjectAndProperties> retrieveManagedObjectAndProperties(ManagedObjectReference mor, String path, String childType, 
			List<String> childProperties, List<String> properties, Map<String, Object> propertyValues) {
		PropertySpec pSpec = new PropertySpec();
		// The parent spec is typed by this wrapper's own object, not by mor.
		pSpec.setType(this.getManagedObject().getType());
		pSpec.setAll(false);
		if (null != properties) {
			pSpec.getPathSet().addAll(properties); 
		}

		PropertySpec pChildSpec = new PropertySpec();
		pChildSpec.setType(childType);
		pChildSpec.setAll(false);
		// childProperties must not be null, because addAll with a null list throws
		// NullPointerException.
		pChildSpec.getPathSet().addAll(childProperties);

		/*
		 * specify how to traverse: start at the given object and follow the given path to its children
		 */
		ObjectSpec oSpec = new ObjectSpec();
		oSpec.setObj(mor);
		// Skip is false, so the start object itself is also a candidate in the result. That is why
		// the loop below has to separate it from the children.
		oSpec.setSkip(Boolean.FALSE);

		TraversalSpec tSpec = new TraversalSpec();
		tSpec.setType(mor.getType());
		// Only one level of traversal is set, starting from mor's type along path, with no nested
		// select set.
		tSpec.setPath(path);
		oSpec.getSelectSet().add(tSpec);

		/*
		 * construct PropertyFilterSpec from our ObjectSpec and PropertySpecs.  Retrieve with 'retrieveObjectContents()'
		 */
		PropertyFilterSpec pfSpec = new PropertyFilterSpec();
		// Without properties only the child spec is sent, so no properties of this object's type
		// are requested.
		if (properties != null) {
			pfSpec.getPropSet().add(pSpec);
			pfSpec.getPropSet().add(pChildSpec);
		}
		else {
			pfSpec.getPropSet().add(pChildSpec);
		}
		pfSpec.getObjectSet().add(oSpec);

		List<ManagedObjectAndProperties> managedObjectsAndProperties = new ArrayList<ManagedObjectAndProperties>();
		List<PropertyFilterSpec> propertyFilterSpecs = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecs.add(pfSpec);

		// All results come back in one call. A null list gives an empty result.
		List<ObjectContent> contents = this.vimService.retrieveObjectContents(propertyFilterSpecs);
		ManagedObjectAndProperties managedObjectAndProperties;
		if (contents != null) {
			for(ObjectContent content : contents) {
				if (content != null) {
					// Matches on the reference value only, not on its type. An equal value means
					// the entry is this wrapper's object, so its properties go into propertyValues
					// instead of the child list.
					if (0 == content.getObj().getValue().compareTo(this.getManagedObject().getValue())) {
						// this is our managed object and it's properties
						if (propertyValues != null) {
							propertyValues.putAll(VimService.propSetToDictionary(content.getPropSet()));
						}
						continue;
					} else {                            			
						managedObjectAndProperties = new ManagedObjectAndProperties();
						managedObjectAndProperties.setManagedObject(content.getObj());
						managedObjectAndProperties.setProperties(VimService.propSetToDictionary(content.getPropSet()));
						managedObjectsAndProperties.add(managedObjectAndProperties);
					}
				}
			}
		}
		// The returned list is never null and holds one entry per child, in the order the contents
		// were returned.
		return managedObjectsAndProperties;
	}

	public ManagedObjectReference retrieveManagedObjectByProperty(String property) {
		// Casts the single property's value to a reference. A property of another type throws
		// ClassCastException.
		return (ManagedObjectReference) this.retrieveLocalProperties(Arrays.asList(property)).get(property);
	}

	public List<ManagedObjectReference> retrieveManagedObjects(List<String> properties) {
		// Uses this wrapper's own object as the starting point.
		return this.retrieveManagedObjects(this.getManagedObject(), properties);
	}

	public List<ManagedObjectReference> retrieveManagedObjects(ManagedObjectReference mor, List<String> properties) {
		try {
			return this.vimService.retrieveManagedObjects(mor,  properties);
		}
		catch(Throwable thr) {
			throw new RuntimeException("Failed to retrive managed objects for properties", thr);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#waitForValues(java.util.List, java.util.List, java.util.List)
	 */
	public List<Object> waitForValues(List<String> filterProps, List<String> endWaitProps, List<List<Object>> expectedVals) {
		try {
			return this.getVimService().waitForValues(this.getManagedObject(), filterProps, endWaitProps, expectedVals);
		} catch (Exception e) {
			// RuntimeExceptions pass through unchanged so their type is kept. Only checked
			// exceptions are wrapped.
			throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException("Wait for values failed", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.selretec.vimwrapper.IVimManagedItem#waitForValues(com.selretec.vimwrapper.VimClientlContext, java.util.List, java.util.List, java.util.List)
	 */
	public List<Object> waitForValues(VimClientlContext vimContext, List<String> filterProps, List<String> endWaitProps, List<List<Object>> expectedVals) {
		try {
			return this.getVimService().waitForValues(this.getManagedObject(),  vimContext, filterProps, endWaitProps, expectedVals);
		} catch (Throwable thr) {
			// Works like the overload above, but catches Throwable, so an Error is wrapped in a
			// RuntimeException too.
			throw (thr instanceof RuntimeException) ? (RuntimeException) thr : new RuntimeException("Wait for values failed", thr);
		}
	}

}
