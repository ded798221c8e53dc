package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResourceConfigSpec")
public class ResourceConfigSpec {
	protected ResourceAllocationInfo cpuAllocation;

	public ResourceAllocationInfo getCpuAllocation() {
		return cpuAllocation;
	}

	public void setCpuAllocation(ResourceAllocationInfo value) {
		this.cpuAllocation = value;
	}

	protected ResourceAllocationInfo memoryAllocation;

	public ResourceAllocationInfo getMemoryAllocation() {
		return memoryAllocation;
	}

	public void setMemoryAllocation(ResourceAllocationInfo value) {
		this.memoryAllocation = value;
	}
}
