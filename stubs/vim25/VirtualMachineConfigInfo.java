package vim25;

import javax.xml.bind.annotation.XmlType;

/**
 * Read-only and partial: the generated class also has setters and more fields, such as
 * changeVersion, template and extraConfig.
 */
@XmlType(name = "VirtualMachineConfigInfo")
public class VirtualMachineConfigInfo {
	/**
	 * No getName here, unlike the generated class, so the VM name cannot be read from this stub.
	 */
	protected String name;

	/**
	 * No getGuestFullName, unlike the generated class.
	 */
	protected String guestFullName;

	protected String version;

	public String getVersion() {
		return version;
	}

	/**
	 * This field and the next have no getUuid or getInstanceUuid, unlike the generated class.
	 */
	protected String uuid;

	protected String instanceUuid;

	protected String npivWorldWideNameType;

	public String getNpivWorldWideNameType() {
		return npivWorldWideNameType;
	}

	protected Short npivDesiredNodeWwns;

	public Short getNpivDesiredNodeWwns() {
		return npivDesiredNodeWwns;
	}

	protected Short npivDesiredPortWwns;

	public Short getNpivDesiredPortWwns() {
		return npivDesiredPortWwns;
	}

	protected Boolean npivTemporaryDisabled;

	public Boolean isNpivTemporaryDisabled() {
		return npivTemporaryDisabled;
	}

	protected Boolean npivOnNonRdmDisks;

	public Boolean isNpivOnNonRdmDisks() {
		return npivOnNonRdmDisks;
	}

	protected String guestId;

	public String getGuestId() {
		return guestId;
	}

	protected String alternateGuestName;

	public String getAlternateGuestName() {
		return alternateGuestName;
	}

	protected String annotation;

	public String getAnnotation() {
		return annotation;
	}

	protected VirtualMachineFileInfo files;

	public VirtualMachineFileInfo getFiles() {
		return files;
	}

	protected ToolsConfigInfo tools;

	public ToolsConfigInfo getTools() {
		return tools;
	}

	protected VirtualMachineFlagInfo flags;

	public VirtualMachineFlagInfo getFlags() {
		return flags;
	}

	protected VirtualMachineConsolePreferences consolePreferences;

	public VirtualMachineConsolePreferences getConsolePreferences() {
		return consolePreferences;
	}

	protected VirtualMachineDefaultPowerOpInfo defaultPowerOps;

	public VirtualMachineDefaultPowerOpInfo getDefaultPowerOps() {
		return defaultPowerOps;
	}

	protected VirtualHardware hardware;

	public VirtualHardware getHardware() {
		return hardware;
	}

	protected ResourceAllocationInfo cpuAllocation;

	public ResourceAllocationInfo getCpuAllocation() {
		return cpuAllocation;
	}

	protected ResourceAllocationInfo memoryAllocation;

	public ResourceAllocationInfo getMemoryAllocation() {
		return memoryAllocation;
	}

	protected Boolean memoryHotAddEnabled;

	public Boolean isMemoryHotAddEnabled() {
		return memoryHotAddEnabled;
	}

	protected Boolean cpuHotAddEnabled;

	public Boolean isCpuHotAddEnabled() {
		return cpuHotAddEnabled;
	}

	protected Boolean cpuHotRemoveEnabled;

	public Boolean isCpuHotRemoveEnabled() {
		return cpuHotRemoveEnabled;
	}

	protected VirtualMachineAffinityInfo cpuAffinity;

	public VirtualMachineAffinityInfo getCpuAffinity() {
		return cpuAffinity;
	}

	protected VirtualMachineAffinityInfo memoryAffinity;

	public VirtualMachineAffinityInfo getMemoryAffinity() {
		return memoryAffinity;
	}

	protected VirtualMachineNetworkShaperInfo networkShaper;

	public VirtualMachineNetworkShaperInfo getNetworkShaper() {
		return networkShaper;
	}

	protected String swapPlacement;

	public String getSwapPlacement() {
		return swapPlacement;
	}

	protected VirtualMachineBootOptions bootOptions;

	public VirtualMachineBootOptions getBootOptions() {
		return bootOptions;
	}

	protected FaultToleranceConfigInfo ftInfo;

	public FaultToleranceConfigInfo getFtInfo() {
		return ftInfo;
	}

	protected VmConfigInfo vAppConfig;

	public VmConfigInfo getVAppConfig() {
		return vAppConfig;
	}

	protected Boolean vAssertsEnabled;

	public Boolean isVAssertsEnabled() {
		return vAssertsEnabled;
	}

	protected String firmware;

	public String getFirmware() {
		return firmware;
	}
}
