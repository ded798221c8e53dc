package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VmDiskFileQueryFlags")
public class VmDiskFileQueryFlags {
	/**
	 * Only capacityKb here, while vim25 also has diskType and hardwareVersion flags.
	 */
	protected boolean capacityKb;

	public void setCapacityKb(boolean value) {
		this.capacityKb = value;
	}
}
