/*
 * Holds one property name and value pair, with no setters, unlike vim25.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicProperty")
public class DynamicProperty {
	protected String name;

	public String getName() {
		return name;
	}

	protected Object val;

	public Object getVal() {
		return val;
	}
}
