/*
 * An empty base for file queries, extended by FolderFileQuery.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "FileQuery")
public class FileQuery {
}
