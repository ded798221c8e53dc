package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualEthernetCard")
public class VirtualEthernetCard extends VirtualDevice {
	/**
	 * No accessors here, unlike the generated class.
	 */
	protected String addressType;

	protected String macAddress;
}
