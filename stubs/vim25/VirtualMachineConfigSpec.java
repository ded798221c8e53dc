package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

/**
 * Only setters are given here and the class extends nothing, unlike the vim25 binding, where each
 * property also has a getter and the class extends DynamicData.
 */
@XmlType(name = "VirtualMachineConfigSpec")
public class VirtualMachineConfigSpec {
	protected String name;

	public void setName(String value) {
		this.name = value;
	}

	protected String version;

	public void setVersion(String value) {
		this.version = value;
	}

	protected String instanceUuid;

	public void setInstanceUuid(String value) {
		this.instanceUuid = value;
	}

	protected String npivWorldWideNameType;

	public void setNpivWorldWideNameType(String value) {
		this.npivWorldWideNameType = value;
	}

	protected Short npivDesiredNodeWwns;

	public void setNpivDesiredNodeWwns(Short value) {
		this.npivDesiredNodeWwns = value;
	}

	protected Short npivDesiredPortWwns;

	public void setNpivDesiredPortWwns(Short value) {
		this.npivDesiredPortWwns = value;
	}

	protected Boolean npivTemporaryDisabled;

	public void setNpivTemporaryDisabled(Boolean value) {
		this.npivTemporaryDisabled = value;
	}

	protected Boolean npivOnNonRdmDisks;

	public void setNpivOnNonRdmDisks(Boolean value) {
		this.npivOnNonRdmDisks = value;
	}

	protected String guestId;

	public void setGuestId(String value) {
		this.guestId = value;
	}

	protected String alternateGuestName;

	public void setAlternateGuestName(String value) {
		this.alternateGuestName = value;
	}

	protected String annotation;

	public void setAnnotation(String value) {
		this.annotation = value;
	}

	protected VirtualMachineFileInfo files;

	public void setFiles(VirtualMachineFileInfo value) {
		this.files = value;
	}

	protected ToolsConfigInfo tools;

	public void setTools(ToolsConfigInfo value) {
		this.tools = value;
	}

	protected VirtualMachineFlagInfo flags;

	public void setFlags(VirtualMachineFlagInfo value) {
		this.flags = value;
	}

	protected VirtualMachineConsolePreferences consolePreferences;

	public void setConsolePreferences(VirtualMachineConsolePreferences value) {
		this.consolePreferences = value;
	}

	protected VirtualMachineDefaultPowerOpInfo powerOpInfo;

	public void setPowerOpInfo(VirtualMachineDefaultPowerOpInfo value) {
		this.powerOpInfo = value;
	}

	protected Integer numCPUs;

	public void setNumCPUs(Integer value) {
		this.numCPUs = value;
	}

	protected Long memoryMB;

	public void setMemoryMB(Long value) {
		this.memoryMB = value;
	}

	protected Boolean memoryHotAddEnabled;

	public void setMemoryHotAddEnabled(Boolean value) {
		this.memoryHotAddEnabled = value;
	}

	protected Boolean cpuHotAddEnabled;

	public void setCpuHotAddEnabled(Boolean value) {
		this.cpuHotAddEnabled = value;
	}

	protected Boolean cpuHotRemoveEnabled;

	public void setCpuHotRemoveEnabled(Boolean value) {
		this.cpuHotRemoveEnabled = value;
	}

	protected List<VirtualDeviceConfigSpec> deviceChange;

	public List<VirtualDeviceConfigSpec> getDeviceChange() {
		if (deviceChange == null) {
			deviceChange = new ArrayList<VirtualDeviceConfigSpec>();
		}
		return deviceChange;
	}

	protected ResourceAllocationInfo cpuAllocation;

	public void setCpuAllocation(ResourceAllocationInfo value) {
		this.cpuAllocation = value;
	}

	protected ResourceAllocationInfo memoryAllocation;

	public void setMemoryAllocation(ResourceAllocationInfo value) {
		this.memoryAllocation = value;
	}

	protected VirtualMachineAffinityInfo cpuAffinity;

	public void setCpuAffinity(VirtualMachineAffinityInfo value) {
		this.cpuAffinity = value;
	}

	protected VirtualMachineAffinityInfo memoryAffinity;

	public void setMemoryAffinity(VirtualMachineAffinityInfo value) {
		this.memoryAffinity = value;
	}

	protected VirtualMachineNetworkShaperInfo networkShaper;

	public void setNetworkShaper(VirtualMachineNetworkShaperInfo value) {
		this.networkShaper = value;
	}

	protected String swapPlacement;

	public void setSwapPlacement(String value) {
		this.swapPlacement = value;
	}

	protected VirtualMachineBootOptions bootOptions;

	public void setBootOptions(VirtualMachineBootOptions value) {
		this.bootOptions = value;
	}

	protected VmConfigSpec vAppConfig;

	public void setVAppConfig(VmConfigSpec value) {
		this.vAppConfig = value;
	}

	protected FaultToleranceConfigInfo ftInfo;

	public void setFtInfo(FaultToleranceConfigInfo value) {
		this.ftInfo = value;
	}

	protected Boolean vAssertsEnabled;

	public void setVAssertsEnabled(Boolean value) {
		this.vAssertsEnabled = value;
	}

	protected Boolean changeTrackingEnabled;

	public void setChangeTrackingEnabled(Boolean value) {
		this.changeTrackingEnabled = value;
	}

	protected String firmware;

	public void setFirmware(String value) {
		this.firmware = value;
	}
}
