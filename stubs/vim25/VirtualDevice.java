package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualDevice")
public class VirtualDevice {
	protected int key;

	public int getKey() {
		return key;
	}

	public void setKey(int value) {
		this.key = value;
	}

	/**
	 * No setDeviceInfo, which the generated class has.
	 */
	protected Description deviceInfo;

	public Description getDeviceInfo() {
		return deviceInfo;
	}

	protected VirtualDeviceBackingInfo backing;

	public VirtualDeviceBackingInfo getBacking() {
		return backing;
	}

	public void setBacking(VirtualDeviceBackingInfo value) {
		this.backing = value;
	}

	/**
	 * No accessors here, unlike the generated getConnectable and setConnectable.
	 */
	protected VirtualDeviceConnectInfo connectable;

	protected Integer controllerKey;

	public Integer getControllerKey() {
		return controllerKey;
	}

	public void setControllerKey(Integer value) {
		this.controllerKey = value;
	}

	protected Integer unitNumber;

	public Integer getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(Integer value) {
		this.unitNumber = value;
	}
}
