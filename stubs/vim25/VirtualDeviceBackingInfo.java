package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Unlike the vim25 binding, where it extends DynamicData, this stub has no superclass.
 */
@XmlType(name = "VirtualDeviceBackingInfo")
public class VirtualDeviceBackingInfo {
}
