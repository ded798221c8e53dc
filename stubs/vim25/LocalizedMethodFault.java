/*
 * Holds only the message; the vim25 class also holds the underlying fault object.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LocalizedMethodFault")
public class LocalizedMethodFault {
	protected String localizedMessage;

	public String getLocalizedMessage() {
		return localizedMessage;
	}
}
