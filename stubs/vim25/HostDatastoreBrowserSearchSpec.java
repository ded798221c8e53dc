/*
 * Builds a search request. The queries and match patterns are lists created on the first get and
 * filled in place, while details, case-insensitivity and folder sorting go through setters. Unlike
 * vim25, those three have no getters, so code cannot read them back from a spec.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostDatastoreBrowserSearchSpec")
public class HostDatastoreBrowserSearchSpec {
	protected List<FileQuery> query;

	public List<FileQuery> getQuery() {
		if (query == null) {
			query = new ArrayList<FileQuery>();
		}
		return query;
	}

	protected FileQueryFlags details;

	public void setDetails(FileQueryFlags value) {
		this.details = value;
	}

	protected Boolean searchCaseInsensitive;

	public void setSearchCaseInsensitive(Boolean value) {
		this.searchCaseInsensitive = value;
	}

	protected List<String> matchPattern;

	public List<String> getMatchPattern() {
		if (matchPattern == null) {
			matchPattern = new ArrayList<String>();
		}
		return matchPattern;
	}

	protected Boolean sortFoldersFirst;

	public void setSortFoldersFirst(Boolean value) {
		this.sortFoldersFirst = value;
	}
}
