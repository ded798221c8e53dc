package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualEthernetCard")
public class VirtualEthernetCard extends VirtualDevice {
	protected String addressType;

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(String value) {
		this.addressType = value;
	}

	protected String macAddress;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String value) {
		this.macAddress = value;
	}
}
