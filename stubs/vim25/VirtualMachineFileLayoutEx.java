package vim25;

import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineFileLayoutEx")
public class VirtualMachineFileLayoutEx {
	/**
	 * No getter here, unlike vim25's getFile().
	 */
	protected List<VirtualMachineFileLayoutExFileInfo> file;
}
