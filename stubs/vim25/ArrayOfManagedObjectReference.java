/*
 * Wraps a list of ManagedObjectReference elements that is created empty on the first get, so
 * callers can iterate over it or add to it without a null check.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfManagedObjectReference")
public class ArrayOfManagedObjectReference {
	@XmlElement(name = "ManagedObjectReference")
	protected List<ManagedObjectReference> managedObjectReference;

	public List<ManagedObjectReference> getManagedObjectReference() {
		if (managedObjectReference == null) {
			managedObjectReference = new ArrayList<ManagedObjectReference>();
		}
		return managedObjectReference;
	}
}
