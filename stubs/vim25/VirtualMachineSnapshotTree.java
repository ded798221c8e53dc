package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

/**
 * Getters only here, while vim25 also gives setters and more fields.
 */
@XmlType(name = "VirtualMachineSnapshotTree")
public class VirtualMachineSnapshotTree {
	protected ManagedObjectReference snapshot;

	public ManagedObjectReference getSnapshot() {
		return snapshot;
	}

	protected String name;

	public String getName() {
		return name;
	}

	protected List<VirtualMachineSnapshotTree> childSnapshotList;

	public List<VirtualMachineSnapshotTree> getChildSnapshotList() {
		if (childSnapshotList == null) {
			childSnapshotList = new ArrayList<VirtualMachineSnapshotTree>();
		}
		return childSnapshotList;
	}
}
