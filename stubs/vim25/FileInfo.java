/*
 * Holds only path and fileSize, read-only; vim25 also has modification time and owner.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileInfo")
public class FileInfo {
	protected String path;

	public String getPath() {
		return path;
	}

	protected Long fileSize;

	public Long getFileSize() {
		return fileSize;
	}
}
