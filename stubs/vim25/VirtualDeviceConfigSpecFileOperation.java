package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated value() and fromValue().
 */
@XmlType(name = "VirtualDeviceConfigSpecFileOperation")
@XmlEnum
public enum VirtualDeviceConfigSpecFileOperation {
	@XmlEnumValue("create")
	CREATE,
	@XmlEnumValue("destroy")
	DESTROY,
	@XmlEnumValue("replace")
	REPLACE;
}
