package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated value() and fromValue().
 */
@XmlType(name = "VirtualDeviceConfigSpecOperation")
@XmlEnum
public enum VirtualDeviceConfigSpecOperation {
	@XmlEnumValue("add")
	ADD,
	@XmlEnumValue("remove")
	REMOVE,
	@XmlEnumValue("edit")
	EDIT;
}
