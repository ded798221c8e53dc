/*
 * Empty here; the vim25 class records role, instance UUIDs and config paths.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FaultToleranceConfigInfo")
public class FaultToleranceConfigInfo {
}
