package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks setters and numCoresPerSocket, unlike the generated class.
 */
@XmlType(name = "VirtualHardware")
public class VirtualHardware {
	protected int numCPU;

	public int getNumCPU() {
		return numCPU;
	}

	protected int memoryMB;

	public int getMemoryMB() {
		return memoryMB;
	}

	protected List<VirtualDevice> device;

	public List<VirtualDevice> getDevice() {
		if (device == null) {
			device = new ArrayList<VirtualDevice>();
		}
		return device;
	}
}
