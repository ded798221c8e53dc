package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualEthernetCardDistributedVirtualPortBackingInfo")
public class VirtualEthernetCardDistributedVirtualPortBackingInfo extends VirtualDeviceBackingInfo {
	protected DistributedVirtualSwitchPortConnection port;

	public DistributedVirtualSwitchPortConnection getPort() {
		return port;
	}

	public void setPort(DistributedVirtualSwitchPortConnection value) {
		this.port = value;
	}
}
