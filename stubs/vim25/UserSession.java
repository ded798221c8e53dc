package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class carries key, userName and login times.
 */
@XmlType(name = "UserSession")
public class UserSession {
}
