package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileInfo")
public class FileInfo {
	protected String path;

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	protected Long fileSize;

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long value) {
		this.fileSize = value;
	}
}
