package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the fromValue(String) lookup that vim25 provides.
 */
@XmlType(name = "VirtualSCSISharing")
@XmlEnum
public enum VirtualSCSISharing {
	@XmlEnumValue("noSharing")
	NO_SHARING("noSharing"),
	@XmlEnumValue("virtualSharing")
	VIRTUAL_SHARING("virtualSharing"),
	@XmlEnumValue("physicalSharing")
	PHYSICAL_SHARING("physicalSharing");

	private final String value;

	VirtualSCSISharing(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
}
