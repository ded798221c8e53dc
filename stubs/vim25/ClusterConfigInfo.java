/*
 * Holds only drsConfig, with no setter; the vim25 class also has HA and rule settings.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ClusterConfigInfo")
public class ClusterConfigInfo {
	protected ClusterDrsConfigInfo drsConfig;

	public ClusterDrsConfigInfo getDrsConfig() {
		return drsConfig;
	}
}
