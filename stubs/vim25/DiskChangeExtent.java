/*
 * Holds the start and length of one changed region, read-only here, whereas the vim25 class has
 * setters.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiskChangeExtent")
public class DiskChangeExtent {
	protected long start;

	public long getStart() {
		return start;
	}

	protected long length;

	public long getLength() {
		return length;
	}
}
