package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmDiskFileQuery")
public class VmDiskFileQuery extends FileQuery {
	/**
	 * No getter here, unlike vim25.
	 */
	protected VmDiskFileQueryFlags details;

	public void setDetails(VmDiskFileQueryFlags value) {
		this.details = value;
	}
}
