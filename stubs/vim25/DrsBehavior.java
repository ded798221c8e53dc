/*
 * Lists three DRS modes bound to their XML names; the vim25 enum also has value() and
 * fromValue(String), which are absent here.
 */
package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DrsBehavior")
@XmlEnum
public enum DrsBehavior {
	@XmlEnumValue("manual")
	MANUAL,
	@XmlEnumValue("partiallyAutomated")
	PARTIALLY_AUTOMATED,
	@XmlEnumValue("fullyAutomated")
	FULLY_AUTOMATED;
}
