package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated class's truncated flag.
 */
@XmlType(name = "UpdateSet")
public class UpdateSet {
	protected String version;

	public String getVersion() {
		return version;
	}

	protected List<PropertyFilterUpdate> filterSet;

	public List<PropertyFilterUpdate> getFilterSet() {
		if (filterSet == null) {
			filterSet = new ArrayList<PropertyFilterUpdate>();
		}
		return filterSet;
	}
}
