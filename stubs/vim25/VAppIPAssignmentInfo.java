package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class holds IP allocation policy and protocol fields.
 */
@XmlType(name = "VAppIPAssignmentInfo")
public class VAppIPAssignmentInfo {
}
