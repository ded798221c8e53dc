/*
 * A handle to a server object: the id is the XML text and the type is an attribute. Both have
 * getters and setters, as in vim25.
 */
package vim25;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlType(name = "ManagedObjectReference")
public class ManagedObjectReference {

	@XmlValue
	protected String value;

	@XmlAttribute(name = "type")
	protected String type;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}
}
