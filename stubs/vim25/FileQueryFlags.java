/*
 * Chooses which file details a search returns. Unlike vim25, this stub has only setters and no
 * getters, so values set here cannot be read back.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileQueryFlags")
public class FileQueryFlags {
	protected boolean fileType;

	public void setFileType(boolean value) {
		this.fileType = value;
	}

	protected boolean fileSize;

	public void setFileSize(boolean value) {
		this.fileSize = value;
	}

	protected boolean modification;

	public void setModification(boolean value) {
		this.modification = value;
	}

	protected Boolean fileOwner;

	public void setFileOwner(Boolean value) {
		this.fileOwner = value;
	}
}
