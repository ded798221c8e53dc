/*
 * Gives the starting object and traversal of a property filter. It is write-only for obj and skip,
 * which have getters in vim25, so values set here cannot be read back.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ObjectSpec")
public class ObjectSpec {
	protected ManagedObjectReference obj;

	public void setObj(ManagedObjectReference value) {
		this.obj = value;
	}

	protected Boolean skip;

	public void setSkip(Boolean value) {
		this.skip = value;
	}

	protected List<SelectionSpec> selectSet;

	public List<SelectionSpec> getSelectSet() {
		if (selectSet == null) {
			selectSet = new ArrayList<SelectionSpec>();
		}
		return selectSet;
	}
}
