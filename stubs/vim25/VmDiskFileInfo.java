package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmDiskFileInfo")
public class VmDiskFileInfo extends FileInfo {
	/**
	 * No setter here, unlike vim25.
	 */
	protected Long capacityKb;

	public Long getCapacityKb() {
		return capacityKb;
	}
}
