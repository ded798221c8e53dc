/*
 * Holds only the property name and new value; vim25 also records the change operation.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PropertyChange")
public class PropertyChange {
	protected String name;

	public String getName() {
		return name;
	}

	protected Object val;

	public Object getVal() {
		return val;
	}
}
