package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DatastoreHostMount")
public class DatastoreHostMount {
	protected ManagedObjectReference key;

	public ManagedObjectReference getKey() {
		return key;
	}

	public void setKey(ManagedObjectReference value) {
		this.key = value;
	}

	protected HostMountInfo mountInfo;

	public HostMountInfo getMountInfo() {
		return mountInfo;
	}

	public void setMountInfo(HostMountInfo value) {
		this.mountInfo = value;
	}
}
