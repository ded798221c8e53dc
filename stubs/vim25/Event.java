/*
 * Empty here; the vim25 Event has key, time, user and entity fields.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Event")
public class Event {
}
