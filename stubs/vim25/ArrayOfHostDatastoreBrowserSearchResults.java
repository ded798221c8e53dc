/*
 * Wraps per-folder search results in a list that the getter creates empty on the first call, so a
 * response with no results reads as an empty list rather than null.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfHostDatastoreBrowserSearchResults")
public class ArrayOfHostDatastoreBrowserSearchResults {
	@XmlElement(name = "HostDatastoreBrowserSearchResults")
	protected List<HostDatastoreBrowserSearchResults> hostDatastoreBrowserSearchResults;

	public List<HostDatastoreBrowserSearchResults> getHostDatastoreBrowserSearchResults() {
		if (hostDatastoreBrowserSearchResults == null) {
			hostDatastoreBrowserSearchResults = new ArrayList<HostDatastoreBrowserSearchResults>();
		}
		return hostDatastoreBrowserSearchResults;
	}
}
