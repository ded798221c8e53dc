package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated useAutoDetect field.
 */
@XmlType(name = "VirtualDeviceDeviceBackingInfo")
public class VirtualDeviceDeviceBackingInfo extends VirtualDeviceBackingInfo {
	protected String deviceName;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String value) {
		this.deviceName = value;
	}
}
