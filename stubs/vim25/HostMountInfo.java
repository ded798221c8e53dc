/*
 * Holds only path and accessMode, read-only; vim25 also has mounted and accessible flags.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostMountInfo")
public class HostMountInfo {
	protected String path;

	public String getPath() {
		return path;
	}

	protected String accessMode;

	public String getAccessMode() {
		return accessMode;
	}
}
