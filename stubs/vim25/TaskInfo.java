package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TaskInfo")
public class TaskInfo {
	protected TaskInfoState state;

	public TaskInfoState getState() {
		return state;
	}

	public void setState(TaskInfoState value) {
		this.state = value;
	}
}
