package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineSnapshotInfo")
public class VirtualMachineSnapshotInfo {
	/**
	 * No getter here, unlike vim25's getCurrentSnapshot().
	 */
	protected ManagedObjectReference currentSnapshot;

	protected List<VirtualMachineSnapshotTree> rootSnapshotList;

	public List<VirtualMachineSnapshotTree> getRootSnapshotList() {
		if (rootSnapshotList == null) {
			rootSnapshotList = new ArrayList<VirtualMachineSnapshotTree>();
		}
		return rootSnapshotList;
	}
}
