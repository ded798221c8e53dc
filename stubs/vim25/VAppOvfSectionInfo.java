package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class carries the section's key, namespace, type and contents.
 */
@XmlType(name = "VAppOvfSectionInfo")
public class VAppOvfSectionInfo {
}
