/*
 * Holds an Event list that is created empty on the first get, so it is never null; callers fill it
 * by adding to the returned list.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfEvent")
public class ArrayOfEvent {
	@XmlElement(name = "Event")
	protected List<Event> event;

	public List<Event> getEvent() {
		if (event == null) {
			event = new ArrayList<Event>();
		}
		return event;
	}
}
