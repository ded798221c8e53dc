/*
 * Holds a device list that the getter creates empty when unset, so a VM with no devices reads as
 * an empty list instead of null.
 */
package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ArrayOfVirtualDevice")
public class ArrayOfVirtualDevice {
	@XmlElement(name = "VirtualDevice")
	protected List<VirtualDevice> virtualDevice;

	public List<VirtualDevice> getVirtualDevice() {
		if (virtualDevice == null) {
			virtualDevice = new ArrayList<VirtualDevice>();
		}
		return virtualDevice;
	}
}
