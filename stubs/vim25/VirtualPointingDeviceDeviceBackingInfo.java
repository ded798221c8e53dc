package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * This stub has an empty body, while the vim25 type carries a hostPointingDevice string.
 */
@XmlType(name = "VirtualPointingDeviceDeviceBackingInfo")
public class VirtualPointingDeviceDeviceBackingInfo extends VirtualDeviceDeviceBackingInfo {
}
