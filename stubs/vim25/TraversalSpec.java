package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated class's skip, selectSet and getters.
 */
@XmlType(name = "TraversalSpec")
public class TraversalSpec extends SelectionSpec {
	protected String type;

	public void setType(String value) {
		this.type = value;
	}

	protected String path;

	public void setPath(String value) {
		this.path = value;
	}
}
