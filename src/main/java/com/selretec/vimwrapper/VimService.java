/*
 * Holds the session's port and service content, which every wrapper uses for server calls; setVim
 * and initWithServiceContent must both run first. Property reads build a one-object filter for the
 * main property collector and return a name-to-value map, and reference lookups flatten single
 * references and arrays. waitForValues polls a private collector in short slices until an end
 * property reaches an expected value, the deadline passes or the client stops, then destroys it.
 * Directory helpers treat a FileAlreadyExists fault as an expected outcome, and inventory searches
 * go through a container view of the root folder.
 */
package com.selretec.vimwrapper;

import com.google.common.util.concurrent.Uninterruptibles;
import com.selretec.utils.logging.LoggingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.soap.SOAPFault;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

import vim25.ArrayOfManagedObjectReference;
import vim25.DynamicProperty;
import vim25.HostDatastoreBrowserSearchSpec;
import vim25.ManagedObjectReference;
import vim25.ObjectContent;
import vim25.ObjectSpec;
import vim25.ObjectUpdate;
import vim25.PropertyChange;
import vim25.PropertyFilterSpec;
import vim25.PropertyFilterUpdate;
import vim25.PropertySpec;
import vim25.ServiceContent;
import vim25.UpdateSet;
import vim25.VimPortType;
import vim25.WaitOptions;

/**
 * The logged-in service: holds the port and the service content, and gives the property access,
 * waits and datastore folder calls that the wrapped objects use.
 */
public class VimService {

	/**
	 * The kind of server logged in to: a standalone ESX host or a vCenter.
	 */
	public enum VimType {
		STANDALONE_ESX, VCENTER
	}

	/**
	 * Longest single wait call, so that a stopping client and the timeout are checked in between.
	 */
	private static final int WAIT_SLICE_SECONDS = 5;

	/**
	 * Set by setVim and used by every server call in this class.
	 */
	private VimPortType vim;
	/**
	 * Null until initWithServiceContent; getVimType and every property, view and file call
	 * dereference it.
	 */
	private ServiceContent serviceContent;
	private String serverAddress;
	/**
	 * Default logger, replaced through setLogger unless that is given null.
	 */
	private Log logger = LoggingManager.getStaticLogger(VimService.class);

	/**
	 * "ds1" gives "[ds1] ", the prefix of a path on that datastore.
	 */
	public static String getVolumeName(String datastoreName) {
		return "[" + datastoreName + "] ";
	}

	public static Map<String, Object> propSetToDictionary(List<DynamicProperty> propSet) {
		Map<String, Object> properties = new HashMap<String, Object>();
		// A name that appears twice keeps its last value. Values stay in the binding's types, such
		// as ArrayOfManagedObjectReference for a reference list.
		for (DynamicProperty property : propSet) {
			properties.put(property.getName(), property.getVal());
		}
		return properties;
	}

	public VimPortType getVim() {
		return vim;
	}

	public void setVim(VimPortType vim) {
		this.vim = vim;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void initWithServiceContent(ServiceContent serviceContent) {
		this.serviceContent = serviceContent;
	}

	public Log getLogger() {
		return logger;
	}

	public void setLogger(Log logger) {
		if (logger != null) {
			this.logger = logger;
		}
	}

	public VimType getVimType() {
		// Compared exactly: HostAgent means a directly contacted host, and anything else, null
		// included, counts as vCenter.
		return "HostAgent".equals(serviceContent.getAbout().getApiType()) ? VimType.STANDALONE_ESX : VimType.VCENTER;
	}

	/**
	 * A filter on the given properties of one managed object.
	 */
	private static PropertyFilterSpec filterSpec(ManagedObjectReference mor, List<String> properties) {
		PropertySpec propertySpec = new PropertySpec();
		propertySpec.setType(mor.getType());
		// setAll false limits the fetch to the listed paths, and the type comes from the
		// reference, so it matches the object.
		propertySpec.setAll(false);
		propertySpec.getPathSet().addAll(properties);
		ObjectSpec objectSpec = new ObjectSpec();
		objectSpec.setObj(mor);
		// skip false reports the object itself; with no traversal spec, no other object is read.
		objectSpec.setSkip(false);
		PropertyFilterSpec filterSpec = new PropertyFilterSpec();
		filterSpec.getPropSet().add(propertySpec);
		filterSpec.getObjectSet().add(objectSpec);
		return filterSpec;
	}

	public Map<String, Object> retrieveProperties(ManagedObjectReference mor, List<String> properties) {
		Map<String, Object> values = new HashMap<String, Object>();
		// Properties unset on the server are simply missing from the map, so callers get null from
		// get.
		for (ObjectContent content : retrieveObjectContents(Arrays.asList(filterSpec(mor, properties)))) {
			values.putAll(propSetToDictionary(content.getPropSet()));
		}
		return values;
	}

	public List<ObjectContent> retrieveObjectContents(List<PropertyFilterSpec> filterSpecs) {
		return vim.retrieveProperties(serviceContent.getPropertyCollector(), filterSpecs);
	}

	/**
	 * The references held by the given properties, with arrays of references flattened.
	 */
	public List<ManagedObjectReference> retrieveManagedObjects(ManagedObjectReference mor, List<String> properties) {
		Map<String, Object> values = retrieveProperties(mor, properties);
		List<ManagedObjectReference> refs = new ArrayList<ManagedObjectReference>();
		// Walks properties in the given order, so references keep that order; missing values and
		// values of other types are skipped.
		for (String property : properties) {
			Object value = values.get(property);
			if (value instanceof ManagedObjectReference) {
				refs.add((ManagedObjectReference) value);
			} else if (value instanceof ArrayOfManagedObjectReference) {
				refs.addAll(((ArrayOfManagedObjectReference) value).getManagedObjectReference());
			}
		}
		return refs;
	}

	public List<ManagedObjectReference> retrieveParentMoRefList(ManagedObjectReference mor) {
		// An object without a parent, such as the root folder, gives an empty list.
		return retrieveManagedObjects(mor, Arrays.asList("parent"));
	}

	public List<Object> waitForValues(ManagedObjectReference mor, List<String> filterProps, List<String> endWaitProps,
			List<List<Object>> expectedVals) {
		return waitForValues(mor, null, filterProps, endWaitProps, expectedVals);
	}

	/**
	 * Watches filterProps of mor until a value of endWaitProps is one of its expected values, then
	 * returns the latest values of filterProps in order. An end property names the tail of a
	 * changed property's path. The context, when given, bounds the wait in seconds, may stop it,
	 * and lets a retriable call survive a failed wait call until its time is up.
	 */
	public List<Object> waitForValues(ManagedObjectReference mor, VimClientlContext context, List<String> filterProps,
			List<String> endWaitProps, List<List<Object>> expectedVals) {
		// Example: a 30 s timeout gives a deadline 30000 ms from now. Without a context,
		// Long.MAX_VALUE never passes, so only the end values or a failure end the wait.
		long deadline = (context == null) ? Long.MAX_VALUE : System.currentTimeMillis() + context.getTimeoutInSeconds() * 1000L;
		// A collector of its own, so that only this wait's filter reports to it.
		ManagedObjectReference propertyCollector = vim.createPropertyCollector(serviceContent.getPropertyCollector());
		vim.createFilter(propertyCollector, filterSpec(mor, filterProps), true);
		// Slots follow the order of filterProps and endWaitProps and hold the latest value seen,
		// null until reported.
		Object[] filterVals = new Object[filterProps.size()];
		Object[] endVals = new Object[endWaitProps.size()];
		String version = "";
		try {
			// The first iteration always waits, since every end slot starts null.
			while (!isExpected(endVals, expectedVals)) {
				if (context != null && context.IsVimClientStopping()) {
					throw new VimAbortException("Wait aborted: the client is stopping");
				}
				long remaining = deadline - System.currentTimeMillis();
				if (remaining <= 0) {
					throw new VimException("Wait for values timed out", true);
				}
				WaitOptions options = new WaitOptions();
				// Example: 12 s left gives a 5 s call, 3.5 s gives 3 s, and 0.4 s still gives 1 s.
				options.setMaxWaitSeconds((int) Math.max(1, Math.min(WAIT_SLICE_SECONDS, remaining / 1000)));
				UpdateSet updateSet;
				try {
					updateSet = vim.waitForUpdatesEx(propertyCollector, version, options);
				} catch (RuntimeException e) {
					if (context != null && context.isRetriableCall()) {
						logger.warn("Wait call failed and is retried: " + e.getMessage());
						// Sleeps at most one slice and never past the deadline, then loops; the
						// timeout check at the top ends repeated failures.
						Uninterruptibles.sleepUninterruptibly(Math.min(WAIT_SLICE_SECONDS * 1000L, remaining), TimeUnit.MILLISECONDS);
						continue;
					}
					// Without a context, or for a non-retriable call, the first failure ends the
					// wait with that cause.
					throw new VimException("Wait for values failed", e);
				}
				if (updateSet == null) {
					continue;
				}
				// The next call passes this version, so it returns only changes made after it.
				version = updateSet.getVersion();
				for (PropertyFilterUpdate filterUpdate : updateSet.getFilterSet()) {
					for (ObjectUpdate objectUpdate : filterUpdate.getObjectSet()) {
						for (PropertyChange change : objectUpdate.getChangeSet()) {
							for (int i = 0; i < filterProps.size(); i++) {
								// Filter properties match the change name exactly and end
								// properties match by suffix, so state matches a change named
								// info.state; one change may fill slots of both kinds.
								if (filterProps.get(i).equals(change.getName())) {
									filterVals[i] = change.getVal();
								}
							}
							for (int i = 0; i < endWaitProps.size(); i++) {
								if (change.getName().endsWith(endWaitProps.get(i))) {
									endVals[i] = change.getVal();
								}
							}
						}
					}
				}
			}
		} finally {
			try {
				// Runs on success, timeout, abort and failure alike. A failure here is only
				// logged, so it never replaces the wait's own result or exception.
				vim.destroyPropertyCollector(propertyCollector);
			} catch (RuntimeException e) {
				logger.warn("Could not destroy the property collector: " + e.getMessage());
			}
		}
		return Arrays.asList(filterVals);
	}

	private static boolean isExpected(Object[] endVals, List<List<Object>> expectedVals) {
		for (int i = 0; i < endVals.length; i++) {
			// One end property reaching one of its own expected values is enough; expectedVals
			// needs one list per end property, in the same order.
			if (endVals[i] != null && expectedVals.get(i).contains(endVals[i])) {
				return true;
			}
		}
		return false;
	}

	public ManagedObjectReference searchDatastoreTask(ManagedObjectReference browser, String datastorePath,
			HostDatastoreBrowserSearchSpec spec) {
		return vim.searchDatastoreTask(browser, datastorePath, spec);
	}

	public ManagedObjectReference searchDatastoreSubFoldersTask(ManagedObjectReference browser, String datastorePath,
			HostDatastoreBrowserSearchSpec spec) {
		return vim.searchDatastoreSubFoldersTask(browser, datastorePath, spec);
	}

	public void createDirectory(String path, IVimDatacenter datacenter) {
		// Parent folders missing on the way are created too.
		vim.makeDirectory(serviceContent.getFileManager(), path, datacenter.getManagedObject(), true);
	}

	public void createDirectoryIfNotExists(String path, IVimDatacenter datacenter) {
		try {
			createDirectory(path, datacenter);
		} catch (SOAPFaultException e) {
			// Only a FileAlreadyExists fault is swallowed, so an existing directory counts as
			// success; other faults are rethrown.
			if (!isFileAlreadyExists(e)) {
				throw e;
			}
		}
	}

	/**
	 * Creates trialPath, or the first of trialPath_1, trialPath_2, ... that is free.
	 *
	 * @return the path created
	 */
	public String createUniqueDirectory(String trialPath, IVimDatacenter datacenter) {
		// The loop has no bound and ends only on success or on a fault other than
		// FileAlreadyExists; parent folders are not created here.
		for (int i = 0;; i++) {
			// Example: with trialPath and trialPath_1 taken, i = 2 creates and returns
			// trialPath_2.
			String path = (i == 0) ? trialPath : trialPath + "_" + i;
			try {
				vim.makeDirectory(serviceContent.getFileManager(), path, datacenter.getManagedObject(), false);
				return path;
			} catch (SOAPFaultException e) {
				if (!isFileAlreadyExists(e)) {
					throw e;
				}
			}
		}
	}

	private static boolean isFileAlreadyExists(SOAPFaultException e) {
		SOAPFault fault = e.getFault();
		if (fault.getDetail() == null) {
			return false;
		}
		for (Node node = fault.getDetail().getFirstChild(); node != null; node = node.getNextSibling()) {
			// Detail children are matched by local-name prefix, so FileAlreadyExists and longer
			// names starting with it both count; a fault without detail never does.
			if (node.getLocalName() != null && node.getLocalName().startsWith("FileAlreadyExists")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every host that the server manages, in clusters and standalone, keyed by name.
	 */
	public Map<String, IVimHost> getRootHostsMap() {
		Map<String, IVimHost> hosts = new HashMap<String, IVimHost>();
		// Hosts with the same name overwrite each other, keeping the last; each host costs one
		// property fetch in withProperties.
		for (ManagedObjectReference hostMoref : findObjects("HostSystem")) {
			VimHost host = VimHost.withProperties(this, hostMoref);
			hosts.put(host.getName(), host);
		}
		return hosts;
	}

	/**
	 * @return the datastore of that name that a cluster's hosts share, with its host set, or null
	 */
	public IVimDatastore findSharedDatatoreByName(String datastoreName) {
		for (ManagedObjectReference clusterMoref : findObjects("ClusterComputeResource")) {
			IVimDatastore datastore = new VimCluster(this, clusterMoref).findDatastoreByName(datastoreName);
			if (datastore != null) {
				((VimDatastore) datastore).setVimHost(VimHost.withProperties(this, retrieveManagedObjects(clusterMoref, Arrays.asList("host")).get(0)));
				return datastore;
			}
		}
		return null;
	}

	/**
	 * @return the datastore of that name among the standalone hosts' datastores, or null
	 */
	public IVimDatastore findSharedDatatoreByNameOnEsx(String datastoreName) {
		for (ManagedObjectReference computeMoref : findObjects("ComputeResource")) {
			// The search also returns clusters, a subtype; the exact type check leaves only
			// standalone compute resources.
			if (!computeMoref.getType().equals("ComputeResource")) {
				continue;
			}
			for (ManagedObjectReference hostMoref : retrieveManagedObjects(computeMoref, Arrays.asList("host"))) {
				// Each host is populated just to list its datastores, and the first name match
				// returns already bound to its host.
				for (IVimDatastore datastore : VimHost.withProperties(this, hostMoref).retrieveDatastores()) {
					if (datastore.getName().equals(datastoreName)) {
						return datastore;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Every managed object of the given type (and its subtypes) under the root folder.
	 */
	private List<ManagedObjectReference> findObjects(String type) {
		// recursive true reaches nested folders; the view is destroyed in finally even when the
		// read fails.
		ManagedObjectReference view = vim.createContainerView(serviceContent.getViewManager(), serviceContent.getRootFolder(),
				Arrays.asList(type), true);
		try {
			return retrieveManagedObjects(view, Arrays.asList("view"));
		} finally {
			vim.destroyView(view);
		}
	}
}
