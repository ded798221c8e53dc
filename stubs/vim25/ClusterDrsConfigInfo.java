package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ClusterDrsConfigInfo")
public class ClusterDrsConfigInfo {
	protected Boolean enabled;

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean value) {
		this.enabled = value;
	}

	protected DrsBehavior defaultVmBehavior;

	public DrsBehavior getDefaultVmBehavior() {
		return defaultVmBehavior;
	}

	public void setDefaultVmBehavior(DrsBehavior value) {
		this.defaultVmBehavior = value;
	}
}
