/*
 * Holds only key, with no setter, unlike the vim25 Tag.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Tag")
public class Tag {
	protected String key;

	public String getKey() {
		return key;
	}
}
