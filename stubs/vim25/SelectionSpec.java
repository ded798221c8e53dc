/*
 * Empty here; the vim25 SelectionSpec has a name for traversal references.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SelectionSpec")
public class SelectionSpec {
}
