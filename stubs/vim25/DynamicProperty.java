package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicProperty")
public class DynamicProperty {
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	protected Object val;

	public Object getVal() {
		return val;
	}

	public void setVal(Object value) {
		this.val = value;
	}
}
