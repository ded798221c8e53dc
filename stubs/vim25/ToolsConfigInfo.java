package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Empty here; the generated class holds guest tools settings.
 */
@XmlType(name = "ToolsConfigInfo")
public class ToolsConfigInfo {
}
