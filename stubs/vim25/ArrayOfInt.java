/*
 * Wraps Integer values as elements named int; the getter makes the list on the first call, so it
 * is never null.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfInt")
public class ArrayOfInt {
	@XmlElement(name = "int")
	protected List<Integer> _int;

	public List<Integer> getInt() {
		if (_int == null) {
			_int = new ArrayList<Integer>();
		}
		return _int;
	}
}
