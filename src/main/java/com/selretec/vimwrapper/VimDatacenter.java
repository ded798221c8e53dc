package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ArrayOfInt;
import vim25.ArrayOfManagedObjectReference;
import vim25.ManagedObjectReference;
import vim25.ServiceContent;

/**
 * Holds the properties read once at construction; nothing here refreshes them from the server
 * afterwards.
 */
public class VimDatacenter extends VimManagedItem implements IVimDatacenter {
    /**
     * Applied separately to each of the two moves in moveVmdk, so the whole call can wait up to
     * 2000 seconds.
     */
    public static final int VMDK_MOVE_TIMEOUT_SECONDS = 1000;

   /**
    * Joins the parts together to create the full filepath for the datastore folders
    *
    * @param datastoreName name of the datastore minus the volume string
    * @param folderName path of the folders to be inserted into the file path
    * @param fileName name of the file that will be at the end of the file path
    * @return String of the full file path
    */
    private static String constructFullFilePath(String datastoreName, String folderName, String fileName) {
        // Builds the datastore path form, e.g. "ds1", "vms/a", "x.vmdk" gives "[ds1]
        // vms/a/x.vmdk".
        return new StringBuilder()
             .append("[")
             .append(datastoreName)
             .append("]")
             .append(" ")
             .append(folderName)
             .append("/")
             .append(fileName)
             .toString();
    }

    private List<Integer> effectiveRoles;
    private ManagedObjectReference vmFolder;
    private String name;
    private List<IVimNetwork> networks = new ArrayList<>();

    /**
     * These names are fetched in the constructor and must match the keys that populate reads.
     */
    public static List<String> vcProperties = Arrays.asList(
            "name",
            "effectiveRole",
            "vmFolder",
            "network"
            );

    public VimDatacenter(VimService vimService, ManagedObjectReference obj) {
        super(vimService, obj);
        Map<String, Object> dcProperties = retrieveLocalProperties(vcProperties);
        populate(dcProperties);
    }

    @Override
    public List<Integer> getEffectiveRoles() {
        return effectiveRoles;
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public IVimNetwork[] getNetworks() {
        // Returns a fresh array, so callers cannot change the held list.
        return networks.toArray(new IVimNetwork[0]);
    }

    @Override
    public ManagedObjectReference getVmFolder() {
        return vmFolder;
    }

   /**
    * Move a plain vmdk (and its companion flat vmdk) between folders of a datastore
    *
    * @param datastoreName name of the datastore minus the volume string that will host the move
    * @param sourceFolder path to the folder that holds the vmdk being moved
    * @param targetFolder path to the folder that the vmdk will be moved to
    * @param plainVmdkFileName filename of the vmdk
    */
    @Override
    public void moveVmdk(String datastoreName, String sourceFolder, String targetFolder, String plainVmdkFileName) {
        String sourceFullPathPlainVmdk = constructFullFilePath(datastoreName, sourceFolder, plainVmdkFileName);
        String targetFullPathPlainVmdk = constructFullFilePath(datastoreName, targetFolder, plainVmdkFileName);
        // The descriptor is moved before the flat file; if the second move throws, the descriptor
        // stays at the target.
        moveVmdkFullPath(sourceFullPathPlainVmdk, targetFullPathPlainVmdk);

        // The name less its ".vmdk" ending, so "disk1.vmdk" gives "disk1-flat.vmdk" and "a.b.vmdk"
        // gives "a.b-flat.vmdk".
        String flatVmdkFileName = plainVmdkFileName.replaceFirst("\\.vmdk$", "") + "-flat.vmdk";

        String sourceFullPathFlatVmdk = constructFullFilePath(datastoreName, sourceFolder, flatVmdkFileName);
        String targetFullPathFlatVmdk = constructFullFilePath(datastoreName, targetFolder, flatVmdkFileName);
        moveVmdkFullPath(sourceFullPathFlatVmdk, targetFullPathFlatVmdk);
    }

   /**
    * Move a vmdk datastore file using the full paths
    *
    * @param fullSourceFilePath full path of the vmdk's current location
    * @param fullDestFilePath full path of the vmdk's destination
    */
    @Override
    public void moveVmdkFullPath(String fullSourceFilePath, String fullDestFilePath) {
        try {
            VimService vimService = getVimService();

            // Get FileManager
            ManagedObjectReference serviceContentMoref = new ManagedObjectReference();
            serviceContentMoref.setType("ServiceInstance");
            serviceContentMoref.setValue("ServiceInstance");

            ServiceContent serviceContent = vimService.getVim().retrieveServiceContent(serviceContentMoref);
            ManagedObjectReference fileManager=serviceContent.getFileManager();

            // Move the file.
            ManagedObjectReference sourceDatacenterMoRef = getManagedObject();
            // Passing null as the destination datacenter keeps the file in the source datacenter,
            // and force false makes the move fail rather than overwrite an existing destination.
            ManagedObjectReference morefTask = vimService.getVim().moveDatastoreFileTask(fileManager, fullSourceFilePath, sourceDatacenterMoRef, fullDestFilePath, null, false);
            VimTask task = new VimTask(vimService, morefTask);

            // A wait that is never retried. A timeout or task failure surfaces as the
            // RuntimeException below.
            VimClientlContext vimCtx = new VimComputeResourceContext(VMDK_MOVE_TIMEOUT_SECONDS);
            task.waitForResult("move datastore file task", vimCtx);
        } catch (Exception e) {
            throw new RuntimeException("moveVmdk failed", e);
        }
    }

    @Override
    public void populate(Map<String, Object> properties) {
        setName((String) properties.get("name"));
        // Throws NullPointerException if "effectiveRole" is missing from the map.
        List<Integer> effectiveRoles = ((ArrayOfInt) properties.get("effectiveRole")).getInt();
        setEffectiveRoles(effectiveRoles);

        setVmFolder((ManagedObjectReference) properties.get("vmFolder"));
        // setNetworks appends, so each populate call adds to the networks already held.
        setNetworks((ArrayOfManagedObjectReference) properties.get("network"));
    }

   /**
    * Build a IVimVmFolder of the root folder that holds the virtual machines
    *
    * @return IVimVmFolder holding virtual machines
    */
    @Override
    public IVimVmFolder retrieveRootVimVmFolder() {
        return new VimVmFolder(getVimService(), getVmFolder());
    }

    public void setEffectiveRoles(List<Integer> effectiveRoles) {
        this.effectiveRoles = effectiveRoles;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworks(ArrayOfManagedObjectReference networkArray) {
        // A datacenter without networks leaves the list unchanged.
        if (networkArray == null) {
            return;
        }

        List<ManagedObjectReference> listManagedObjectReference = networkArray.getManagedObjectReference();
        for (ManagedObjectReference networkMoRef : listManagedObjectReference) {
            IVimNetwork vimNetwork = new VimNetwork(getVimService(), networkMoRef);
            networks.add(vimNetwork);
        }
    }

    public void setVmFolder(ManagedObjectReference vmFolder) {
        this.vmFolder = vmFolder;
    }

}
