/*
 * Lists four share levels bound to their XML names; the vim25 enum also has value() and
 * fromValue(String).
 */
package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SharesLevel")
@XmlEnum
public enum SharesLevel {
	@XmlEnumValue("low")
	LOW,
	@XmlEnumValue("normal")
	NORMAL,
	@XmlEnumValue("high")
	HIGH,
	@XmlEnumValue("custom")
	CUSTOM;
}
