/*
 * Gives the managed type and property paths to collect. type and all can be set but, unlike in
 * vim25, not read back, because there are no getters for them.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PropertySpec")
public class PropertySpec {
	protected String type;

	public void setType(String value) {
		this.type = value;
	}

	protected Boolean all;

	public void setAll(Boolean value) {
		this.all = value;
	}

	protected List<String> pathSet;

	public List<String> getPathSet() {
		if (pathSet == null) {
			pathSet = new ArrayList<String>();
		}
		return pathSet;
	}
}
