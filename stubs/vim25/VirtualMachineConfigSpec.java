package vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineConfigSpec")
public class VirtualMachineConfigSpec {
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	protected String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	protected String instanceUuid;

	public String getInstanceUuid() {
		return instanceUuid;
	}

	public void setInstanceUuid(String value) {
		this.instanceUuid = value;
	}

	protected String npivWorldWideNameType;

	public String getNpivWorldWideNameType() {
		return npivWorldWideNameType;
	}

	public void setNpivWorldWideNameType(String value) {
		this.npivWorldWideNameType = value;
	}

	protected Short npivDesiredNodeWwns;

	public Short getNpivDesiredNodeWwns() {
		return npivDesiredNodeWwns;
	}

	public void setNpivDesiredNodeWwns(Short value) {
		this.npivDesiredNodeWwns = value;
	}

	protected Short npivDesiredPortWwns;

	public Short getNpivDesiredPortWwns() {
		return npivDesiredPortWwns;
	}

	public void setNpivDesiredPortWwns(Short value) {
		this.npivDesiredPortWwns = value;
	}

	protected Boolean npivTemporaryDisabled;

	public Boolean isNpivTemporaryDisabled() {
		return npivTemporaryDisabled;
	}

	public void setNpivTemporaryDisabled(Boolean value) {
		this.npivTemporaryDisabled = value;
	}

	protected Boolean npivOnNonRdmDisks;

	public Boolean isNpivOnNonRdmDisks() {
		return npivOnNonRdmDisks;
	}

	public void setNpivOnNonRdmDisks(Boolean value) {
		this.npivOnNonRdmDisks = value;
	}

	protected String guestId;

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String value) {
		this.guestId = value;
	}

	protected String alternateGuestName;

	public String getAlternateGuestName() {
		return alternateGuestName;
	}

	public void setAlternateGuestName(String value) {
		this.alternateGuestName = value;
	}

	protected String annotation;

	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String value) {
		this.annotation = value;
	}

	protected VirtualMachineFileInfo files;

	public VirtualMachineFileInfo getFiles() {
		return files;
	}

	public void setFiles(VirtualMachineFileInfo value) {
		this.files = value;
	}

	protected ToolsConfigInfo tools;

	public ToolsConfigInfo getTools() {
		return tools;
	}

	public void setTools(ToolsConfigInfo value) {
		this.tools = value;
	}

	protected VirtualMachineFlagInfo flags;

	public VirtualMachineFlagInfo getFlags() {
		return flags;
	}

	public void setFlags(VirtualMachineFlagInfo value) {
		this.flags = value;
	}

	protected VirtualMachineConsolePreferences consolePreferences;

	public VirtualMachineConsolePreferences getConsolePreferences() {
		return consolePreferences;
	}

	public void setConsolePreferences(VirtualMachineConsolePreferences value) {
		this.consolePreferences = value;
	}

	protected VirtualMachineDefaultPowerOpInfo powerOpInfo;

	public VirtualMachineDefaultPowerOpInfo getPowerOpInfo() {
		return powerOpInfo;
	}

	public void setPowerOpInfo(VirtualMachineDefaultPowerOpInfo value) {
		this.powerOpInfo = value;
	}

	protected Integer numCPUs;

	public Integer getNumCPUs() {
		return numCPUs;
	}

	public void setNumCPUs(Integer value) {
		this.numCPUs = value;
	}

	protected Long memoryMB;

	public Long getMemoryMB() {
		return memoryMB;
	}

	public void setMemoryMB(Long value) {
		this.memoryMB = value;
	}

	protected Boolean memoryHotAddEnabled;

	public Boolean isMemoryHotAddEnabled() {
		return memoryHotAddEnabled;
	}

	public void setMemoryHotAddEnabled(Boolean value) {
		this.memoryHotAddEnabled = value;
	}

	protected Boolean cpuHotAddEnabled;

	public Boolean isCpuHotAddEnabled() {
		return cpuHotAddEnabled;
	}

	public void setCpuHotAddEnabled(Boolean value) {
		this.cpuHotAddEnabled = value;
	}

	protected Boolean cpuHotRemoveEnabled;

	public Boolean isCpuHotRemoveEnabled() {
		return cpuHotRemoveEnabled;
	}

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

	protected VirtualMachineAffinityInfo cpuAffinity;

	public VirtualMachineAffinityInfo getCpuAffinity() {
		return cpuAffinity;
	}

	public void setCpuAffinity(VirtualMachineAffinityInfo value) {
		this.cpuAffinity = value;
	}

	protected VirtualMachineAffinityInfo memoryAffinity;

	public VirtualMachineAffinityInfo getMemoryAffinity() {
		return memoryAffinity;
	}

	public void setMemoryAffinity(VirtualMachineAffinityInfo value) {
		this.memoryAffinity = value;
	}

	protected VirtualMachineNetworkShaperInfo networkShaper;

	public VirtualMachineNetworkShaperInfo getNetworkShaper() {
		return networkShaper;
	}

	public void setNetworkShaper(VirtualMachineNetworkShaperInfo value) {
		this.networkShaper = value;
	}

	protected String swapPlacement;

	public String getSwapPlacement() {
		return swapPlacement;
	}

	public void setSwapPlacement(String value) {
		this.swapPlacement = value;
	}

	protected VirtualMachineBootOptions bootOptions;

	public VirtualMachineBootOptions getBootOptions() {
		return bootOptions;
	}

	public void setBootOptions(VirtualMachineBootOptions value) {
		this.bootOptions = value;
	}

	protected VmConfigSpec vAppConfig;

	public VmConfigSpec getVAppConfig() {
		return vAppConfig;
	}

	public void setVAppConfig(VmConfigSpec value) {
		this.vAppConfig = value;
	}

	protected FaultToleranceConfigInfo ftInfo;

	public FaultToleranceConfigInfo getFtInfo() {
		return ftInfo;
	}

	public void setFtInfo(FaultToleranceConfigInfo value) {
		this.ftInfo = value;
	}

	protected Boolean vAssertsEnabled;

	public Boolean isVAssertsEnabled() {
		return vAssertsEnabled;
	}

	public void setVAssertsEnabled(Boolean value) {
		this.vAssertsEnabled = value;
	}

	protected Boolean changeTrackingEnabled;

	public Boolean isChangeTrackingEnabled() {
		return changeTrackingEnabled;
	}

	public void setChangeTrackingEnabled(Boolean value) {
		this.changeTrackingEnabled = value;
	}

	protected String firmware;

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String value) {
		this.firmware = value;
	}
}
