package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Lacks capacityInBytes and the other generated fields.
 */
@XmlType(name = "VirtualDisk")
public class VirtualDisk extends VirtualDevice {
	protected long capacityInKB;

	public long getCapacityInKB() {
		return capacityInKB;
	}

	public void setCapacityInKB(long value) {
		this.capacityInKB = value;
	}
}
