package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDeviceFileBackingInfo")
public class VirtualDeviceFileBackingInfo extends VirtualDeviceBackingInfo {
	protected String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	/**
	 * No getDatastore, unlike the generated class.
	 */
	protected ManagedObjectReference datastore;

	public void setDatastore(ManagedObjectReference value) {
		this.datastore = value;
	}
}
