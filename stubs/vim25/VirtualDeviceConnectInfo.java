package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * No accessors here, unlike the generated class.
 */
@XmlType(name = "VirtualDeviceConnectInfo")
public class VirtualDeviceConnectInfo {
	protected boolean startConnected;

	protected boolean allowGuestControl;

	protected boolean connected;
}
