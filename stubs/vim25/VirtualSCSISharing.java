package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualSCSISharing")
@XmlEnum
public enum VirtualSCSISharing {
	@XmlEnumValue("noSharing")
	NO_SHARING,
	@XmlEnumValue("virtualSharing")
	VIRTUAL_SHARING,
	@XmlEnumValue("physicalSharing")
	PHYSICAL_SHARING;
}
