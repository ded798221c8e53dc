package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineFileLayoutEx")
public class VirtualMachineFileLayoutEx {
	protected List<VirtualMachineFileLayoutExFileInfo> file;

	public List<VirtualMachineFileLayoutExFileInfo> getFile() {
		if (file == null) {
			file = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
		}
		return file;
	}
}
