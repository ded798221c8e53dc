package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileQueryFlags")
public class FileQueryFlags {
	protected boolean fileType;

	public boolean isFileType() {
		return fileType;
	}

	public void setFileType(boolean value) {
		this.fileType = value;
	}

	protected boolean fileSize;

	public boolean isFileSize() {
		return fileSize;
	}

	public void setFileSize(boolean value) {
		this.fileSize = value;
	}

	protected boolean modification;

	public boolean isModification() {
		return modification;
	}

	public void setModification(boolean value) {
		this.modification = value;
	}

	protected Boolean fileOwner;

	public Boolean isFileOwner() {
		return fileOwner;
	}

	public void setFileOwner(Boolean value) {
		this.fileOwner = value;
	}
}
