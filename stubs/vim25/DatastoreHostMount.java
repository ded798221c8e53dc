/*
 * Pairs a host reference with its mount info; unlike in vim25, both are read-only.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DatastoreHostMount")
public class DatastoreHostMount {
	protected ManagedObjectReference key;

	public ManagedObjectReference getKey() {
		return key;
	}

	protected HostMountInfo mountInfo;

	public HostMountInfo getMountInfo() {
		return mountInfo;
	}
}
