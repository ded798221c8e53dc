/*
 * A SCSI controller subtype that adds no fields, as in vim25.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ParaVirtualSCSIController")
public class ParaVirtualSCSIController extends VirtualSCSIController {
}
