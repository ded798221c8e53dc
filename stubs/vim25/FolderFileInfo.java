/*
 * A FileInfo for a folder that adds no fields, as in vim25.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FolderFileInfo")
public class FolderFileInfo extends FileInfo {
}
