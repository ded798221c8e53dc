/*
 * Holds one object from a property read: its reference and its name-value pairs, with the list
 * made on the first get. The vim25 class also lists missing properties.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ObjectContent")
public class ObjectContent {
	protected ManagedObjectReference obj;

	public ManagedObjectReference getObj() {
		return obj;
	}

	protected List<DynamicProperty> propSet;

	public List<DynamicProperty> getPropSet() {
		if (propSet == null) {
			propSet = new ArrayList<DynamicProperty>();
		}
		return propSet;
	}
}
