package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiskChangeExtent")
public class DiskChangeExtent {
	protected long start;

	public long getStart() {
		return start;
	}

	public void setStart(long value) {
		this.start = value;
	}

	protected long length;

	public long getLength() {
		return length;
	}

	public void setLength(long value) {
		this.length = value;
	}
}
