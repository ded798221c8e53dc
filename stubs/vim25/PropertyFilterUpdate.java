/*
 * Holds only the list of per-object updates; the vim25 class also names the filter and missing
 * objects.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PropertyFilterUpdate")
public class PropertyFilterUpdate {
	protected List<ObjectUpdate> objectSet;

	public List<ObjectUpdate> getObjectSet() {
		if (objectSet == null) {
			objectSet = new ArrayList<ObjectUpdate>();
		}
		return objectSet;
	}
}
