/*
 * Holds the property and object specs of a filter, both lists made on the first get and filled in
 * place; vim25 adds a flag to report missing objects.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PropertyFilterSpec")
public class PropertyFilterSpec {
	protected List<PropertySpec> propSet;

	public List<PropertySpec> getPropSet() {
		if (propSet == null) {
			propSet = new ArrayList<PropertySpec>();
		}
		return propSet;
	}

	protected List<ObjectSpec> objectSet;

	public List<ObjectSpec> getObjectSet() {
		if (objectSet == null) {
			objectSet = new ArrayList<ObjectSpec>();
		}
		return objectSet;
	}
}
