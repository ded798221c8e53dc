/*
 * Holds a disk's total length and its changed extents, and the extent list is made on the first
 * get. Unlike vim25, it has no startOffset and no setters.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiskChangeInfo")
public class DiskChangeInfo {
	protected long length;

	public long getLength() {
		return length;
	}

	protected List<DiskChangeExtent> changedArea;

	public List<DiskChangeExtent> getChangedArea() {
		if (changedArea == null) {
			changedArea = new ArrayList<DiskChangeExtent>();
		}
		return changedArea;
	}
}
