/*
 * Wraps a DatastoreHostMount list that the getter creates empty on the first call, so it never
 * returns null and callers fill it through the returned list.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfDatastoreHostMount")
public class ArrayOfDatastoreHostMount {
	@XmlElement(name = "DatastoreHostMount")
	protected List<DatastoreHostMount> datastoreHostMount;

	public List<DatastoreHostMount> getDatastoreHostMount() {
		if (datastoreHostMount == null) {
			datastoreHostMount = new ArrayList<DatastoreHostMount>();
		}
		return datastoreHostMount;
	}
}
