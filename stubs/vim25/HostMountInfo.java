package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostMountInfo")
public class HostMountInfo {
	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	protected String accessMode;

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String value) {
		this.accessMode = value;
	}
}
