package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualSCSIController")
public class VirtualSCSIController extends VirtualController {
	protected VirtualSCSISharing sharedBus;

	public VirtualSCSISharing getSharedBus() {
		return sharedBus;
	}

	public void setSharedBus(VirtualSCSISharing value) {
		this.sharedBus = value;
	}

	/**
	 * No setter here, unlike vim25.
	 */
	protected Integer scsiCtlrUnitNumber;

	public Integer getScsiCtlrUnitNumber() {
		return scsiCtlrUnitNumber;
	}
}
