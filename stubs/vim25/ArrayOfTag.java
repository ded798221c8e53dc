/*
 * Holds a Tag list that is made empty on the first get; callers add by changing the returned list.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfTag")
public class ArrayOfTag {
	@XmlElement(name = "Tag")
	protected List<Tag> tag;

	public List<Tag> getTag() {
		if (tag == null) {
			tag = new ArrayList<Tag>();
		}
		return tag;
	}
}
