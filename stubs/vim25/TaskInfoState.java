package vim25;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Lacks the value() and fromValue() helpers of the generated enum.
 */
@XmlType(name = "TaskInfoState")
@XmlEnum
public enum TaskInfoState {
	@XmlEnumValue("queued")
	QUEUED,
	@XmlEnumValue("running")
	RUNNING,
	@XmlEnumValue("success")
	SUCCESS,
	@XmlEnumValue("error")
	ERROR;
}
