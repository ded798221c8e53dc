/*
 * Holds only apiType, with no setter, unlike the fuller vim25 AboutInfo.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AboutInfo")
public class AboutInfo {
	protected String apiType;

	public String getApiType() {
		return apiType;
	}
}
