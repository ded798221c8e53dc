package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualCdromRemotePassthroughBackingInfo")
public class VirtualCdromRemotePassthroughBackingInfo extends VirtualDeviceRemoteDeviceBackingInfo {
	/**
	 * No isExclusive getter, unlike the generated class.
	 */
	protected boolean exclusive;

	public void setExclusive(boolean value) {
		this.exclusive = value;
	}
}
