package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualFloppyRemoteDeviceBackingInfo")
public class VirtualFloppyRemoteDeviceBackingInfo extends VirtualDeviceRemoteDeviceBackingInfo {
}
