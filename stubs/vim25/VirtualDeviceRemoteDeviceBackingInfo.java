package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDeviceRemoteDeviceBackingInfo")
public class VirtualDeviceRemoteDeviceBackingInfo extends VirtualDeviceBackingInfo {
	/**
	 * No getDeviceName or useAutoDetect, unlike the generated class.
	 */
	protected String deviceName;

	public void setDeviceName(String value) {
		this.deviceName = value;
	}
}
