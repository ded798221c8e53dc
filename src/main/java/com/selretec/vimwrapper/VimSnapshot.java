/*
 * Wraps a snapshot object and reads the snapshot's VM configuration through the config.hardware
 * and config.name properties. The constructor fetches them once. getSnapshotInfo and
 * getVmdkProperties query again on every call. populate builds a new VimSnapshotInfo from the
 * returned map and updates the cached name.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ArrayOfVirtualDevice;
import vim25.ManagedObjectReference;
import vim25.VirtualDevice;
import vim25.VirtualMachineConfigInfo;

/**
 * Represents a VIM-wrapped VM snapshot
 */
public class VimSnapshot extends VimManagedItem implements IVimSnapshot {

    /**
     * Per-instance list of property paths shared by getSnapshotInfo and getVmdkProperties, so both
     * read the same properties.
     */
    List<String> propertiesList = Arrays.asList("config.hardware.device", "config.hardware.memoryMB", "config.hardware.numCPU", "config.name");

    private String name;

    private VimSnapshotInfo snapshotInfo;

    public VimSnapshot(VimService vimService, ManagedObjectReference managedObject) {
        super(vimService, managedObject);
        try {
            this.getSnapshotInfo();
        } catch (Exception e) {
            // snapshot info is loaded lazily again on demand; failures are ignored
        }
    }

    public VirtualMachineConfigInfo getConfigInfo() {
        VirtualMachineConfigInfo configInfo = null;
        List<String> props = Arrays.asList("config");
        Map<String, Object> configMap = retrieveLocalProperties(props);
        // Returns null when no config property came back. Each call makes a new server query.
        if(configMap.containsKey("config")) {
            configInfo = (VirtualMachineConfigInfo) configMap.get("config");
        }
        return configInfo;
    }

    public String getName() {
        return name;
    }

    public VimSnapshotInfo getSnapshotInfo() {
        // Every call queries the server and replaces snapshotInfo. Objects returned earlier stay
        // unchanged but are no longer the cached one.
        Map<String, Object> props = this.retrieveLocalProperties(propertiesList);
        populate(props);
        return this.snapshotInfo;
    }

    public List<String> getSnapshotVmdkBackingFiles() {
        List<String> result = new ArrayList<String>();
        // File names come out in the order getVmdkProperties returns them.
        for (VimVmdkProperties vimVmdkProperties : this.getVmdkProperties() ) {
            result.add(vimVmdkProperties.getFileName());
        }
        return result;
    }

    public List<VimVmdkProperties> getVmdkProperties() {
        Map<String, Object> props = this.retrieveLocalProperties(propertiesList);
        return VimVm.retrieveVimVmdkProperties(props, VimVm.VMDK_LEVEL.ACTIVE);
    }
    @Override
    public void populate(Map<String, Object> props) {

        // Each call creates a fresh info object, so values missing from props read as 0 or null
        // instead of keeping earlier values. The name field, by contrast, keeps its previous value
        // when config.name is absent.
        snapshotInfo = new VimSnapshotInfo();
        try {
            if(props.containsKey("config.hardware.memoryMB")) {
                // The cast unboxes to int, so a key that is present with a null value stops
                // population here.
                snapshotInfo.setMemoryMB((Integer) props.get("config.hardware.memoryMB"));
            }

            if(props.containsKey("config.hardware.numCPU")) {
                snapshotInfo.setNumOfCPU((Integer) props.get("config.hardware.numCPU"));
            }

            if(props.containsKey("config.hardware.device")) {
                ArrayOfVirtualDevice avd = (ArrayOfVirtualDevice) props.get("config.hardware.device");

                int numVirtualDevices = avd.getVirtualDevice().size();

                // Copies the device list into an array in the same order, each index to the same
                // index.
                VirtualDevice[] virtualDevices = new VirtualDevice[numVirtualDevices]; 

                for (int i=0; i<numVirtualDevices; i++) {
                    virtualDevices[i] = avd.getVirtualDevice().get(i);
                }
                snapshotInfo.setDevices(virtualDevices);
            }
            if(props.containsKey("config.name")) {
                name =  (String)props.get("config.name");
            }}
        catch (Exception e) {
            // malformed properties leave the remaining fields unset
        }
    }
}
