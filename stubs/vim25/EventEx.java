/*
 * Empty here; the vim25 EventEx adds eventTypeId, severity and message arguments.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EventEx")
public class EventEx extends Event {
}
