/*
 * Holds only the change list; the vim25 ObjectUpdate also gives the kind, the object reference and
 * missing properties.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ObjectUpdate")
public class ObjectUpdate {
	protected List<PropertyChange> changeSet;

	public List<PropertyChange> getChangeSet() {
		if (changeSet == null) {
			changeSet = new ArrayList<PropertyChange>();
		}
		return changeSet;
	}
}
