package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the generated class's device list of attached device keys.
 */
@XmlType(name = "VirtualController")
public class VirtualController extends VirtualDevice {
	protected int busNumber;

	public int getBusNumber() {
		return busNumber;
	}

	public void setBusNumber(int value) {
		this.busNumber = value;
	}
}
