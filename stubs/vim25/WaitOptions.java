package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "WaitOptions")
public class WaitOptions {
	/**
	 * No getter or maxObjectUpdates here, unlike vim25.
	 */
	protected Integer maxWaitSeconds;

	public void setMaxWaitSeconds(Integer value) {
		this.maxWaitSeconds = value;
	}
}
