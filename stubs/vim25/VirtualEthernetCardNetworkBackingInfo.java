package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualEthernetCardNetworkBackingInfo")
public class VirtualEthernetCardNetworkBackingInfo extends VirtualDeviceDeviceBackingInfo {
	/**
	 * No getNetwork here, unlike the generated class.
	 */
	protected ManagedObjectReference network;

	public void setNetwork(ManagedObjectReference value) {
		this.network = value;
	}
}
