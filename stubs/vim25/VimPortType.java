// Stand-in for VMware's vim25 JAX-WS binding: see README.md in this folder.
package vim25;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The vSphere operations that the library calls, spoken as document/literal SOAP in urn:vim25.
 */
@WebService(name = "VimPortType", targetNamespace = VimPortType.NS)
@XmlSeeAlso({
	// The generated interface names only ObjectFactory here. This stub lists the bound types
	// itself, so JAXB does not know any subtype left off the list, such as another VirtualDevice
	// subclass sent by the server.
	AboutInfo.class,
	ArrayOfDatastoreHostMount.class,
	ArrayOfEvent.class,
	ArrayOfHostDatastoreBrowserSearchResults.class,
	ArrayOfInt.class,
	ArrayOfManagedObjectReference.class,
	ArrayOfString.class,
	ArrayOfTag.class,
	ArrayOfVirtualDevice.class,
	ClusterConfigInfo.class,
	ClusterDrsConfigInfo.class,
	DatastoreHostMount.class,
	Description.class,
	DiskChangeExtent.class,
	DiskChangeInfo.class,
	DistributedVirtualSwitchPortConnection.class,
	DrsBehavior.class,
	DynamicProperty.class,
	Event.class,
	EventEx.class,
	FaultToleranceConfigInfo.class,
	FileInfo.class,
	FileQuery.class,
	FileQueryFlags.class,
	FolderFileInfo.class,
	FolderFileQuery.class,
	HostDatastoreBrowserSearchResults.class,
	HostDatastoreBrowserSearchSpec.class,
	HostMountInfo.class,
	LocalizedMethodFault.class,
	ObjectContent.class,
	ObjectSpec.class,
	ObjectUpdate.class,
	ParaVirtualSCSIController.class,
	PropertyChange.class,
	PropertyFilterSpec.class,
	PropertyFilterUpdate.class,
	PropertySpec.class,
	ResourceAllocationInfo.class,
	SelectionSpec.class,
	ServiceContent.class,
	SharesInfo.class,
	SharesLevel.class,
	Tag.class,
	TaskInfoState.class,
	ToolsConfigInfo.class,
	TraversalSpec.class,
	UpdateSet.class,
	UserSession.class,
	VAppIPAssignmentInfo.class,
	VAppOvfSectionInfo.class,
	VirtualAHCIController.class,
	VirtualBusLogicController.class,
	VirtualCdrom.class,
	VirtualCdromRemotePassthroughBackingInfo.class,
	VirtualController.class,
	VirtualDevice.class,
	VirtualDeviceBackingInfo.class,
	VirtualDeviceConfigSpec.class,
	VirtualDeviceConfigSpecFileOperation.class,
	VirtualDeviceConfigSpecOperation.class,
	VirtualDeviceConnectInfo.class,
	VirtualDeviceDeviceBackingInfo.class,
	VirtualDeviceFileBackingInfo.class,
	VirtualDeviceRemoteDeviceBackingInfo.class,
	VirtualDisk.class,
	VirtualDiskFlatVer2BackingInfo.class,
	VirtualDiskRawDiskMappingVer1BackingInfo.class,
	VirtualE1000.class,
	VirtualE1000e.class,
	VirtualEthernetCard.class,
	VirtualEthernetCardDistributedVirtualPortBackingInfo.class,
	VirtualEthernetCardNetworkBackingInfo.class,
	VirtualFloppy.class,
	VirtualFloppyRemoteDeviceBackingInfo.class,
	VirtualHardware.class,
	VirtualIDEController.class,
	VirtualKeyboard.class,
	VirtualLsiLogicController.class,
	VirtualLsiLogicSASController.class,
	VirtualMachineAffinityInfo.class,
	VirtualMachineBootOptions.class,
	VirtualMachineConfigInfo.class,
	VirtualMachineConfigSpec.class,
	VirtualMachineConsolePreferences.class,
	VirtualMachineDefaultPowerOpInfo.class,
	VirtualMachineFileInfo.class,
	VirtualMachineFileLayoutEx.class,
	VirtualMachineFileLayoutExFileInfo.class,
	VirtualMachineFlagInfo.class,
	VirtualMachineNetworkShaperInfo.class,
	VirtualMachinePowerState.class,
	VirtualMachineSnapshotInfo.class,
	VirtualMachineSnapshotTree.class,
	VirtualMachineToolsStatus.class,
	VirtualMachineVMCIDevice.class,
	VirtualMachineVideoCard.class,
	VirtualPCIController.class,
	VirtualPCNet32.class,
	VirtualPS2Controller.class,
	VirtualPointingDevice.class,
	VirtualPointingDeviceDeviceBackingInfo.class,
	VirtualSATAController.class,
	VirtualSCSIController.class,
	VirtualSCSISharing.class,
	VirtualSIOController.class,
	VirtualVmxnet.class,
	VirtualVmxnet2.class,
	VirtualVmxnet3.class,
	VmConfigInfo.class,
	VmConfigSpec.class,
	VmDiskFileInfo.class,
	VmDiskFileQuery.class,
	VmDiskFileQueryFlags.class,
	WaitOptions.class,
	ManagedObjectReference.class
})
public interface VimPortType {

	// Exists only in this stub; the generated interface has no such constant and declares far more
	// operations than the few below.
	String NS = "urn:vim25";

	// No method here declares checked fault exceptions, though every generated vim25 method throws
	// RuntimeFaultFaultMsg and often others. So a SOAP fault from the server reaches callers as an
	// unchecked javax.xml.ws.soap.SOAPFaultException instead.
	@WebMethod(operationName = "ConsolidateVMDisks_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "ConsolidateVMDisks_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "ConsolidateVMDisks_TaskResponse", targetNamespace = NS)
	ManagedObjectReference consolidateVMDisksTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "CreateContainerView", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "CreateContainerView", targetNamespace = NS)
	@ResponseWrapper(localName = "CreateContainerViewResponse", targetNamespace = NS)
	ManagedObjectReference createContainerView(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "container", targetNamespace = NS) ManagedObjectReference container,
			@WebParam(name = "type", targetNamespace = NS) List<String> type,
			@WebParam(name = "recursive", targetNamespace = NS) boolean recursive);

	// An invalid property path in spec raises InvalidPropertyFaultMsg in the generated interface
	// but a SOAPFaultException here.
	@WebMethod(operationName = "CreateFilter", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "CreateFilter", targetNamespace = NS)
	@ResponseWrapper(localName = "CreateFilterResponse", targetNamespace = NS)
	ManagedObjectReference createFilter(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "spec", targetNamespace = NS) PropertyFilterSpec spec,
			@WebParam(name = "partialUpdates", targetNamespace = NS) boolean partialUpdates);

	@WebMethod(operationName = "CreatePropertyCollector", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "CreatePropertyCollector", targetNamespace = NS)
	@ResponseWrapper(localName = "CreatePropertyCollectorResponse", targetNamespace = NS)
	ManagedObjectReference createPropertyCollector(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "CreateSnapshot_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "CreateSnapshot_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "CreateSnapshot_TaskResponse", targetNamespace = NS)
	ManagedObjectReference createSnapshotTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "name", targetNamespace = NS) String name,
			@WebParam(name = "description", targetNamespace = NS) String description,
			@WebParam(name = "memory", targetNamespace = NS) boolean memory,
			@WebParam(name = "quiesce", targetNamespace = NS) boolean quiesce);

	@WebMethod(operationName = "CreateVM_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "CreateVM_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "CreateVM_TaskResponse", targetNamespace = NS)
	ManagedObjectReference createVMTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "config", targetNamespace = NS) VirtualMachineConfigSpec config,
			@WebParam(name = "pool", targetNamespace = NS) ManagedObjectReference pool,
			@WebParam(name = "host", targetNamespace = NS) ManagedObjectReference host);

	@WebMethod(operationName = "DestroyPropertyCollector", action = "urn:vim25/8.0")
	@RequestWrapper(localName = "DestroyPropertyCollector", targetNamespace = NS)
	@ResponseWrapper(localName = "DestroyPropertyCollectorResponse", targetNamespace = NS)
	void destroyPropertyCollector(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "DestroyView", action = "urn:vim25/8.0")
	@RequestWrapper(localName = "DestroyView", targetNamespace = NS)
	@ResponseWrapper(localName = "DestroyViewResponse", targetNamespace = NS)
	void destroyView(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "Destroy_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "Destroy_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "Destroy_TaskResponse", targetNamespace = NS)
	ManagedObjectReference destroyTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	// The generated login also declares InvalidLoginFaultMsg and InvalidLocaleFaultMsg. Here a bad
	// password surfaces as a SOAPFaultException, and the returned UserSession stub carries no
	// fields.
	@WebMethod(operationName = "Login", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "Login", targetNamespace = NS)
	@ResponseWrapper(localName = "LoginResponse", targetNamespace = NS)
	UserSession login(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "userName", targetNamespace = NS) String userName,
			@WebParam(name = "password", targetNamespace = NS) String password,
			@WebParam(name = "locale", targetNamespace = NS) String locale);

	@WebMethod(operationName = "Logout", action = "urn:vim25/8.0")
	@RequestWrapper(localName = "Logout", targetNamespace = NS)
	@ResponseWrapper(localName = "LogoutResponse", targetNamespace = NS)
	void logout(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "MakeDirectory", action = "urn:vim25/8.0")
	@RequestWrapper(localName = "MakeDirectory", targetNamespace = NS)
	@ResponseWrapper(localName = "MakeDirectoryResponse", targetNamespace = NS)
	void makeDirectory(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "name", targetNamespace = NS) String name,
			@WebParam(name = "datacenter", targetNamespace = NS) ManagedObjectReference datacenter,
			@WebParam(name = "createParentDirectories", targetNamespace = NS) Boolean createParentDirectories);

	@WebMethod(operationName = "MoveDatastoreFile_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "MoveDatastoreFile_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "MoveDatastoreFile_TaskResponse", targetNamespace = NS)
	ManagedObjectReference moveDatastoreFileTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "sourceName", targetNamespace = NS) String sourceName,
			@WebParam(name = "sourceDatacenter", targetNamespace = NS) ManagedObjectReference sourceDatacenter,
			@WebParam(name = "destinationName", targetNamespace = NS) String destinationName,
			@WebParam(name = "destinationDatacenter", targetNamespace = NS) ManagedObjectReference destinationDatacenter,
			@WebParam(name = "force", targetNamespace = NS) Boolean force);

	@WebMethod(operationName = "PowerOffVM_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "PowerOffVM_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "PowerOffVM_TaskResponse", targetNamespace = NS)
	ManagedObjectReference powerOffVMTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "PowerOnVM_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "PowerOnVM_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "PowerOnVM_TaskResponse", targetNamespace = NS)
	ManagedObjectReference powerOnVMTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "host", targetNamespace = NS) ManagedObjectReference host);

	@WebMethod(operationName = "QueryChangedDiskAreas", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "QueryChangedDiskAreas", targetNamespace = NS)
	@ResponseWrapper(localName = "QueryChangedDiskAreasResponse", targetNamespace = NS)
	DiskChangeInfo queryChangedDiskAreas(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "snapshot", targetNamespace = NS) ManagedObjectReference snapshot,
			@WebParam(name = "deviceKey", targetNamespace = NS) int deviceKey,
			@WebParam(name = "startOffset", targetNamespace = NS) long startOffset,
			@WebParam(name = "changeId", targetNamespace = NS) String changeId);

	@WebMethod(operationName = "ReconfigVM_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "ReconfigVM_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "ReconfigVM_TaskResponse", targetNamespace = NS)
	ManagedObjectReference reconfigVMTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "spec", targetNamespace = NS) VirtualMachineConfigSpec spec);

	@WebMethod(operationName = "RemoveAllSnapshots_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "RemoveAllSnapshots_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "RemoveAllSnapshots_TaskResponse", targetNamespace = NS)
	ManagedObjectReference removeAllSnapshotsTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "consolidate", targetNamespace = NS) Boolean consolidate);

	@WebMethod(operationName = "RemoveSnapshot_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "RemoveSnapshot_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "RemoveSnapshot_TaskResponse", targetNamespace = NS)
	ManagedObjectReference removeSnapshotTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "removeChildren", targetNamespace = NS) boolean removeChildren,
			@WebParam(name = "consolidate", targetNamespace = NS) Boolean consolidate);

	// The generated method declares InvalidPropertyFaultMsg for an unknown property path; here
	// that fault arrives as a SOAPFaultException.
	@WebMethod(operationName = "RetrieveProperties", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "RetrieveProperties", targetNamespace = NS)
	@ResponseWrapper(localName = "RetrievePropertiesResponse", targetNamespace = NS)
	List<ObjectContent> retrieveProperties(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "specSet", targetNamespace = NS) List<PropertyFilterSpec> specSet);

	@WebMethod(operationName = "RetrieveServiceContent", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "RetrieveServiceContent", targetNamespace = NS)
	@ResponseWrapper(localName = "RetrieveServiceContentResponse", targetNamespace = NS)
	ServiceContent retrieveServiceContent(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	@WebMethod(operationName = "RevertToSnapshot_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "RevertToSnapshot_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "RevertToSnapshot_TaskResponse", targetNamespace = NS)
	ManagedObjectReference revertToSnapshotTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "host", targetNamespace = NS) ManagedObjectReference host,
			@WebParam(name = "suppressPowerOn", targetNamespace = NS) Boolean suppressPowerOn);

	@WebMethod(operationName = "SearchDatastoreSubFolders_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "SearchDatastoreSubFolders_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "SearchDatastoreSubFolders_TaskResponse", targetNamespace = NS)
	ManagedObjectReference searchDatastoreSubFoldersTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "datastorePath", targetNamespace = NS) String datastorePath,
			@WebParam(name = "searchSpec", targetNamespace = NS) HostDatastoreBrowserSearchSpec searchSpec);

	@WebMethod(operationName = "SearchDatastore_Task", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "SearchDatastore_Task", targetNamespace = NS)
	@ResponseWrapper(localName = "SearchDatastore_TaskResponse", targetNamespace = NS)
	ManagedObjectReference searchDatastoreTask(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "datastorePath", targetNamespace = NS) String datastorePath,
			@WebParam(name = "searchSpec", targetNamespace = NS) HostDatastoreBrowserSearchSpec searchSpec);

	// The generated shutdownGuest also declares ToolsUnavailableFaultMsg and InvalidStateFaultMsg,
	// which surface here as SOAPFaultException.
	@WebMethod(operationName = "ShutdownGuest", action = "urn:vim25/8.0")
	@RequestWrapper(localName = "ShutdownGuest", targetNamespace = NS)
	@ResponseWrapper(localName = "ShutdownGuestResponse", targetNamespace = NS)
	void shutdownGuest(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this);

	// The generated method declares InvalidCollectorVersionFaultMsg for a stale version string;
	// here it is a SOAPFaultException. The UpdateSet stub lacks the truncated flag, so a partial
	// batch cannot be told from a full one.
	@WebMethod(operationName = "WaitForUpdatesEx", action = "urn:vim25/8.0")
	@WebResult(name = "returnval", targetNamespace = NS)
	@RequestWrapper(localName = "WaitForUpdatesEx", targetNamespace = NS)
	@ResponseWrapper(localName = "WaitForUpdatesExResponse", targetNamespace = NS)
	UpdateSet waitForUpdatesEx(
			@WebParam(name = "_this", targetNamespace = NS) ManagedObjectReference _this,
			@WebParam(name = "version", targetNamespace = NS) String version,
			@WebParam(name = "options", targetNamespace = NS) WaitOptions options);
}
