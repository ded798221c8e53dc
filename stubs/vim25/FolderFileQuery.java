/*
 * A query for folders that adds nothing to FileQuery, as in vim25.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FolderFileQuery")
public class FolderFileQuery extends FileQuery {
}
