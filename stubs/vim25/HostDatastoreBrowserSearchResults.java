/*
 * Holds one folder's search hits: its path and a file list made on the first get; the vim25 class
 * also names the datastore.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostDatastoreBrowserSearchResults")
public class HostDatastoreBrowserSearchResults {
	protected String folderPath;

	public String getFolderPath() {
		return folderPath;
	}

	protected List<FileInfo> file;

	public List<FileInfo> getFile() {
		if (file == null) {
			file = new ArrayList<FileInfo>();
		}
		return file;
	}
}
