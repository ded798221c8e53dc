/*
 * Base contract for every wrapper: the underlying ManagedObjectReference, a name, the VimService,
 * logging at four levels, local property retrieval, population from a property map, and waiting on
 * property values.
 */
package com.selretec.vimwrapper;

import java.util.List;
import java.util.Map;

import vim25.ManagedObjectReference;

public interface IVimManagedItem {

	public ManagedObjectReference getManagedObject();

	public String getName();

	public VimService getVimService();

	public void logDebug(String message);

	public void logError(String message);

	public void logInfo(String message);

	public void logWarning(String message);

	public void populate(Map<String, Object> propMap);

	public Map<String, Object> retrieveLocalProperties(List<String> propertyNamesList);

	public Object retrieveLocalProperty(String propertyName);

	/**
	 * Differs from the next overload only in having no VimClientlContext.
	 */
	public List<Object> waitForValues(List<String> filterProps, List<String> endWaitProps, List<List<Object>> expectedVals);

	public List<Object> waitForValues(VimClientlContext context, List<String> filterProps, List<String> endWaitProps,
			List<List<Object>> expectedVals);

}
