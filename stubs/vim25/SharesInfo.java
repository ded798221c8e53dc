/*
 * Holds only level, with no accessors; vim25 also has the numeric share count.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SharesInfo")
public class SharesInfo {
	protected SharesLevel level;
}
