package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDeviceConnectInfo")
public class VirtualDeviceConnectInfo {
	protected boolean startConnected;

	public boolean isStartConnected() {
		return startConnected;
	}

	public void setStartConnected(boolean value) {
		this.startConnected = value;
	}

	protected boolean allowGuestControl;

	public boolean isAllowGuestControl() {
		return allowGuestControl;
	}

	public void setAllowGuestControl(boolean value) {
		this.allowGuestControl = value;
	}

	protected boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean value) {
		this.connected = value;
	}
}
