/*
 * Attaches a list of prestaged disks to a replica VM and records which source disk UUID each
 * attached target file belongs to. The constructor gives the base class a list holding the same
 * disk objects, so folder state set through either list is shared. performPrestaging runs the base
 * step first. It then builds, logs and attaches one VimDiskInfoAttach per disk, and finally maps
 * each target file name to its disk UUID. That map can then be merged with a replica map into one
 * lookup.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PrestagingHelper extends PrestagingHelperBase {        
    
    /**
     * Only references are copied into a list typed for the base class, so a change made to a disk
     * through one list shows in the other.
     */
    private static List<PrestagedVmdkBase> buildPrestagedVmdkBaseList( List<PrestagedVmdk> preStagedVmdkList )
    {
        List<PrestagedVmdkBase> result = new ArrayList<PrestagedVmdkBase>();
        for ( PrestagedVmdk pvmdk : preStagedVmdkList ) {
            result.add( pvmdk );
        }
        return result;
    }
    private static VimDiskInfoAttach buildVimDiskInfoAttach(
        IVimVm replicaVimVm, String datastoreName,
        String targetFolder, String prestagedPlainBaseVmdkFileName,
        String diskMode, int controllerKey, int sourceScsiControllerUnitNumber,
        int busNumber, int unitNumber ) 
    {
        // Any exception while filling the descriptor, including one from
        // DatastorePathnameHelper.constructFullFilename, is rethrown as a RuntimeException that
        // wraps the cause.
        VimDiskInfoAttach vimDiskInfoAttachTarget = new VimDiskInfoAttach();
        staticLogVerbose( "\nbuildVimDiskInfoAttach():" );
        staticLogVerbose( "\n\tdatastoreName="+datastoreName
            +"\n\ttargetFolder="+targetFolder
            +"\n\tprestagedPlainBaseVmdkFileName"+prestagedPlainBaseVmdkFileName);
        try {            
            vimDiskInfoAttachTarget.setMode(diskMode);
            staticLogVerbose( "\tdiskMode="+diskMode );
            vimDiskInfoAttachTarget.setCtrlKey(controllerKey);
            staticLogVerbose( "\tcontrollerKey="+controllerKey );
            vimDiskInfoAttachTarget.setSourceUnitNumber(sourceScsiControllerUnitNumber);
            staticLogVerbose( "\tsourceScsiControllerUnitNumber="+sourceScsiControllerUnitNumber );
            vimDiskInfoAttachTarget.setBus(busNumber);
            staticLogVerbose( "\tbusNumber="+busNumber );
            vimDiskInfoAttachTarget.setUnitNumber(unitNumber);
            staticLogVerbose( "\tunitNumber="+unitNumber );
           
            String file = DatastorePathnameHelper.constructFullFilename(
                    datastoreName, targetFolder, prestagedPlainBaseVmdkFileName );
            vimDiskInfoAttachTarget.setFile(file);
            // Every descriptor gets the same fixed volume name and block device text.
            vimDiskInfoAttachTarget.setVolumeName( "VolumeName1" );
            vimDiskInfoAttachTarget.setBlockDevice( "BlockDevice1" );
            return vimDiskInfoAttachTarget;
        } catch (Exception e) {
            throw new RuntimeException( "ERROR: buildVimDiskInfoAttach", e );
        }
    }

    private final List<PrestagedVmdk> preStagedVmdkList;
    private Map<String, UUID> prestagedFileNameToSourceIdVmdkMap;

    public PrestagingHelper( 
        IVimVm replicaVimVm, 
        List<PrestagedVmdk> preStagedVmdkList ) 
    {
        super( replicaVimVm, PrestagingHelper.buildPrestagedVmdkBaseList( preStagedVmdkList ) );
                
        this.preStagedVmdkList = preStagedVmdkList;
    }

    public List<VimDiskInfoAttach> attachMultplePrestagedVirtualDisks()
    {
        List<VimDiskInfoAttach> vimDiskInfoAttachList = new ArrayList<VimDiskInfoAttach>();
        for( int i=0; i<preStagedVmdkList.size(); i++ ) {
            PrestagedVmdk preStagedVmdk = preStagedVmdkList.get( i );
            String datastoreName = preStagedVmdk.getDatastoreName();
            String targetFolder = preStagedVmdk.getPrestagedTargetFolderPathName();
            String prestagedPlainBaseVmdkFileName = preStagedVmdk.getPrestagedSourceBaseVmdkFilename();
            String diskMode = preStagedVmdk.getDiskMode();
            // Any mode other than persistent, compared without case, is replaced:
            // independent_persistent becomes persistent, while PERSISTENT is kept as given.
            if( !diskMode.equalsIgnoreCase( "persistent" ) ) 
            {
                diskMode = "persistent";
            }
            int controllerKey = preStagedVmdk.getControllerKey();
            int sourceScsiControllerUnitNumber = preStagedVmdk.getControllerUnitNumber();
            int busNumber = preStagedVmdk.getBusNumber();
            int  unitNumber = preStagedVmdk.getUnitNumber();

            VimDiskInfoAttach vimDiskInfoAttach = PrestagingHelper.buildVimDiskInfoAttach(
                getReplicaVimVm(), datastoreName, 
                targetFolder, prestagedPlainBaseVmdkFileName, 
                diskMode, controllerKey, sourceScsiControllerUnitNumber, 
                busNumber, unitNumber );
            vimDiskInfoAttach.logInfo( getLogger() );
            vimDiskInfoAttachList.add( vimDiskInfoAttach );
            // Each disk is attached as soon as its descriptor is built; if an attach throws, the
            // disks before it stay attached and no list is returned.
            getReplicaVimVm().attachSingleVirtualDisk( vimDiskInfoAttach );
        }
        return vimDiskInfoAttachList;
    }
    public void buildPrestagedFileNameToSourceIdVmdkMap() {
        // Each call replaces the map with a new one, so it reflects the target folders at call
        // time. Two disks with the same target name keep the later UUID, and malformed UUID text
        // makes UUID.fromString throw.
        prestagedFileNameToSourceIdVmdkMap = new Hashtable<String, UUID>();      
        for( PrestagedVmdk prestagedVmdk: preStagedVmdkList ) {
            String prestagedFullFilename = prestagedVmdk.constructPrestagedTargetVmdkFullDatastoreFilename();
            prestagedFileNameToSourceIdVmdkMap.put( prestagedFullFilename, UUID.fromString( prestagedVmdk.getDiskUuid() ) );
        }
    }
    public Map<String, UUID> createCombinedReplicaAndPrestagedToSourceIdVmdkMap(
            Map<String, UUID> replicaFileNameToSourceIdVmdkMap ) 
    {
        Map<String, UUID> replicaAndPrestagedFileNameToSourceIdVmdkMap = new Hashtable <String, UUID>();
        // Replica entries go in first and prestaged entries second, so a file name present in both
        // maps ends up with the prestaged UUID.
        for ( String replicaFilename : replicaFileNameToSourceIdVmdkMap.keySet() ) {
            UUID value = replicaFileNameToSourceIdVmdkMap.get( replicaFilename );
            replicaAndPrestagedFileNameToSourceIdVmdkMap.put( replicaFilename, value );
        }
        // This reads the field directly rather than through the lazy getter, so the prestaged map
        // must already have been built, for example by performPrestaging.
        for ( String prestagedFilename : prestagedFileNameToSourceIdVmdkMap.keySet() ) {
            UUID value = prestagedFileNameToSourceIdVmdkMap.get( prestagedFilename );
            replicaAndPrestagedFileNameToSourceIdVmdkMap.put( prestagedFilename, value );
        }
        return replicaAndPrestagedFileNameToSourceIdVmdkMap;
    }
    /**
     * The map is built only on first access, and the stored map itself is returned rather than a
     * copy.
     */
    public Map<String, UUID> getPrestagedFileNameToSourceIdVmdkMap() { // force on-the-fly construction
        if ( prestagedFileNameToSourceIdVmdkMap == null ) {
            buildPrestagedFileNameToSourceIdVmdkMap();
        }
        return prestagedFileNameToSourceIdVmdkMap;
    }
    @Override
    public void performPrestaging()
    {
        // The base step runs before attaching, so the attach descriptors and the name map read
        // each disk's target folder as it stands after that step.
        super.performPrestaging();
        staticLogVerbose( "\nATTACH:" );
        attachMultplePrestagedVirtualDisks();
        buildPrestagedFileNameToSourceIdVmdkMap();        
    }
}
