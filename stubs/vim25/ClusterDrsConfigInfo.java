/*
 * Holds only enabled and defaultVmBehavior, with no setters; the vim25 class also has vmotionRate,
 * options and a VM-override flag.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ClusterDrsConfigInfo")
public class ClusterDrsConfigInfo {
	protected Boolean enabled;

	public Boolean isEnabled() {
		return enabled;
	}

	protected DrsBehavior defaultVmBehavior;

	public DrsBehavior getDefaultVmBehavior() {
		return defaultVmBehavior;
	}
}
