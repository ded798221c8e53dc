/*
 * Holds a String list that is created empty on the first get, so reading it never gives null.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfString")
public class ArrayOfString {
	protected List<String> string;

	public List<String> getString() {
		if (string == null) {
			string = new ArrayList<String>();
		}
		return string;
	}
}
