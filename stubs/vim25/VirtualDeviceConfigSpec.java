package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDeviceConfigSpec")
public class VirtualDeviceConfigSpec {
	/**
	 * No getOperation or getFileOperation, unlike the generated class.
	 */
	protected VirtualDeviceConfigSpecOperation operation;

	public void setOperation(VirtualDeviceConfigSpecOperation value) {
		this.operation = value;
	}

	protected VirtualDeviceConfigSpecFileOperation fileOperation;

	public void setFileOperation(VirtualDeviceConfigSpecFileOperation value) {
		this.fileOperation = value;
	}

	protected VirtualDevice device;

	public VirtualDevice getDevice() {
		return device;
	}

	public void setDevice(VirtualDevice value) {
		this.device = value;
	}
}
