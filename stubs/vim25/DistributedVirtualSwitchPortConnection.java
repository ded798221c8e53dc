/*
 * Names a distributed switch by UUID and a portgroup by key, both settable; the vim25 class also
 * has portKey and connectionCookie, which this stub lacks.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DistributedVirtualSwitchPortConnection")
public class DistributedVirtualSwitchPortConnection {
	protected String switchUuid;

	public String getSwitchUuid() {
		return switchUuid;
	}

	public void setSwitchUuid(String value) {
		this.switchUuid = value;
	}

	protected String portgroupKey;

	public String getPortgroupKey() {
		return portgroupKey;
	}

	public void setPortgroupKey(String value) {
		this.portgroupKey = value;
	}
}
