/*
 * Holds only label, with no setter; the vim25 Description also has summary.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Description")
public class Description {
	protected String label;

	public String getLabel() {
		return label;
	}
}
