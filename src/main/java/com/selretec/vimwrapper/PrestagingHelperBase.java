package com.selretec.vimwrapper;

import com.selretec.utils.logging.LoggingFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

import vim25.VirtualMachineConfigInfo;

/**
 * Prestaging takes place just before a given VM is actually brought up. At that time,
 * the prestagingHelper object is used to perform the Move operations for any already
 * staged VMDKs. This base class just does moves. Each move is recorded in a list of moves.
 *
 */
public class PrestagingHelperBase
{
    /**
     * All verbose prints are turned off.
     */
    final static boolean VERBOSE = false;
    /**
     * Prints only when VERBOSE is true, so with the constant set to false nothing reaches standard
     * output.
     */
    protected static void printVerbose(String msg)
    {
        if (VERBOSE)
        {
            System.out.println("[[[VERBOSE]]]: " + msg);
        }
    }


    
    /**
     * The replica VM itself is needed in order to determine the host and
     * datacenter associated with this operation.
     * 
     * The replicaVimVm datastore folder is used for placing the prestaged VMDKs, preferably
     * in the same folder as the VM itself.
     */
    private IVimVm replicaVimVm;
    /**
     * The list of prestaged VMDKs this object handles.
     */
    private List<PrestagedVmdkBase> preStagedVmdkBaseList;

    /**
     * This is a particular record of a VMDK that "was moved".
     */
    public static class VmdkMoveRecord
    {
        private String fullSourcePath;
        private String fullDestPath;
        /**
         * Package-private, so records are created only within this package, by moveVmdkFullPath.
         */
        VmdkMoveRecord(String fullSourcePath, String fullDestPath)
        {
            this.fullSourcePath = fullSourcePath;
            this.fullDestPath = fullDestPath;
        }
        
        public String getFullDestPath()
        {
            return fullDestPath;
        }
        public String getFullSourcePath()
        {
            return fullSourcePath;
        }
        
    }

    /**
     * Records of each VMDK move performed.
     */
    private List<VmdkMoveRecord> moveRecords = new ArrayList<VmdkMoveRecord>();
    protected Log logger = null;
    private static Log staticLogger = null;
    /**
     * Creates the shared logger on first use only. setStaticLogger and setLogger replace it for
     * every instance.
     */
    public static Log getStaticLogger()
    {
        if (staticLogger == null)
        {
            staticLogger = LoggingFactory.create("./", "PrestagingHelper");
        }
        return staticLogger;
    }
    public static void setStaticLogger(Log staticLogger)
    {
        PrestagingHelperBase.staticLogger = staticLogger;
    }

    /**
     * Logs at info level only when VERBOSE is true. The message is still built by callers either
     * way.
     */
    public static void staticLogVerbose(String msg)
    {
        if (VERBOSE)
        {
            getStaticLogger().info("[VERBOSE] : " + msg);
        }
    }
    /**
     *
     * @param replicaVimVm  may be null until it is known later in a deployment flow
     * @param preStagedVmdkBaseList
     */
    public PrestagingHelperBase(IVimVm replicaVimVm, List<PrestagedVmdkBase> preStagedVmdkBaseList)
    {
        // The replica VM may be null here, but it must be set before performPrestaging, because
        // every folder pass and the moves read it. The list is kept as given, so setting target
        // folders changes the caller's entries.
        this.replicaVimVm = replicaVimVm;
        this.preStagedVmdkBaseList = preStagedVmdkBaseList;

    }

    /**
     * Creates a uniquely named folder, based on the replica VM name, on the datastore of the
     * given prestaged VMDK.
     *
     * @param prestagedVmdk
     * @return the created folder path without the datastore name
     */
    private String createUniquePrestagedTargetFolder(PrestagedVmdkBase prestagedVmdk)
    {
        // The folder gets the replica VM's name. createUniqueDirectory may return a different path
        // than trialPath, so only its return value is used.
        VimService vimService = this.getReplicaVimVm().getVimService();
        // The folder is named after the replica VM.
        String folderName = this.replicaVimVm.getName();

        IVimDatastore prestagedVmDatastore = vimService.findSharedDatatoreByName(prestagedVmdk.getDatastoreName());
        staticLogVerbose("datastore name=" + prestagedVmDatastore.getName());

        // Create a folder.
        staticLogVerbose("getting datacenter:");
        IVimDatacenter vimDatacenter = this.getReplicaVmDatacenter();
        staticLogVerbose("Datacenter name=" + vimDatacenter.getName());
        // Datastore paths have the form "[datastoreName] folderPath".
        String trialPath = "[" + prestagedVmdk.getDatastoreName() + "]" + " " + folderName;
        staticLogVerbose("trialPath=" + trialPath);
        String prestagedTargetDatastoreFolderPathName = vimService.createUniqueDirectory(trialPath, vimDatacenter);
        staticLogVerbose("actual datastore and folder=" + prestagedTargetDatastoreFolderPathName);
        // Only the folder part is returned, since targets are later built from datastore name and
        // folder separately.
        String prestagedTargetFolderPathName = DatastorePathnameHelper.trimDatastoreName(prestagedTargetDatastoreFolderPathName);
        staticLogVerbose("actual folder only=" + prestagedTargetFolderPathName);
        return prestagedTargetFolderPathName;
    }

    /**
     * Looks for a target folder already assigned to another prestaged VMDK on the same datastore.
     * If the first such folder would already hold the proposed target file, among the prestaged
     * targets or the replica VM's VMDKs, no folder is used.
     * A found folder is also set as the target folder of the given prestaged VMDK.
     *
     * @param prestagedVmdkBase
     * @return the folder to use, or null if there is none
     */
    private String findExistingPrestagedFolderToUse(PrestagedVmdkBase prestagedVmdkBase)
    {
        // An entry that already has a folder gets null back, not its own folder.
        if (!prestagedVmdkBase.isPrestagedTargetFolderPathNameNull())
        {
            return null;
        }

        // Only the first entry on the same datastore that has a folder is considered. If the
        // proposed file already exists there, null is returned without trying other entries'
        // folders.
        for (PrestagedVmdkBase prestagedVmdkBaseWithFolderAlready : this.preStagedVmdkBaseList)
        {
            // Datastore names are matched case-insensitively here and in every pass below.
            if (!prestagedVmdkBaseWithFolderAlready.getDatastoreName().equalsIgnoreCase(prestagedVmdkBase.getDatastoreName()))
            {
                continue;
            }
            if (prestagedVmdkBaseWithFolderAlready.isPrestagedTargetFolderPathNameNull())
            {
                continue;
            }
            String candidateFolder = prestagedVmdkBaseWithFolderAlready.getPrestagedTargetFolderPathName();
            String candidateFullPath = prestagedVmdkBase.constructProposedPrestagedTargetFullFilename(prestagedVmdkBase, prestagedVmdkBase.getDatastoreName(), candidateFolder);
            if (this.fullFilenameExistsInPrestagedTargets(candidateFullPath) || this.fullFilenameExistsInReplica(candidateFullPath))
            {
                // This full filename is already in use, so skip using it.
                return null;
            }
            // The found folder is also set on the entry, so the caller's later set uses the same
            // value.
            prestagedVmdkBase.setPrestagedTargetFolderPathName(candidateFolder);
            return candidateFolder;
        }
        
        return null;
    }
    /**
     * Checks whether any prestaged VMDK already targets the given full filename.
     *
     * @param fullFilename
     * @return true if a prestaged target has this full filename
     */
    private boolean fullFilenameExistsInPrestagedTargets(String fullFilename)
    {
        // Compares against the current target of every entry, case-insensitively, so the result
        // depends on which folders have already been assigned.
        for (PrestagedVmdkBase prestagedVmdkBase : this.preStagedVmdkBaseList)
        {
            if (fullFilename.equalsIgnoreCase(prestagedVmdkBase.constructPrestagedTargetVmdkFullDatastoreFilename()))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks whether any base VMDK of the replica VM has the given full filename.
     *
     * @param fullFilename
     * @return true if the replica VM already has a VMDK with this full filename
     */
    private boolean fullFilenameExistsInReplica(String fullFilename)
    {
        // The replica's base VMDK properties are retrieved again on every call.
        List<VimVmdkProperties> replicaVimVmdkPropertiesList = this.replicaVimVm.retrieveBaseVimVmdkProperties();
        for (VimVmdkProperties replicaVimVmdkProperties : replicaVimVmdkPropertiesList)
        {
            if (fullFilename.equalsIgnoreCase(replicaVimVmdkProperties.getFileName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the logger
     */
    public Log getLogger()
    {
        if (logger == null)
        {
            logger = LoggingFactory.create("./", "PrestagingHelper");
        }
        return logger;
    }



    /**
     * Returns the live list. This class only appends to it and never clears it, so records build
     * up across calls.
     */
    public List<VmdkMoveRecord> getMoveRecords()
    {
        return moveRecords;
    }


    /**
     * @return the preStagedVmdkBaseList
     */
    public List<PrestagedVmdkBase> getPreStagedVmdkBaseList()
    {
        return preStagedVmdkBaseList;
    }
    /**
     * @return the replicaVimVm
     */
    public IVimVm getReplicaVimVm()
    {
        return replicaVimVm;
    }
    /**
     * The datacenter comes from the host the replica VM is running on.
     */
    public IVimDatacenter getReplicaVmDatacenter()
    {
        IVimHost vimHost = this.getReplicaVimVm().retrieveHostAndProperties();
        IVimDatacenter datacenter = vimHost.retrieveDatacenter();
        staticLogVerbose("==>Datacenter=" + datacenter.getName());
        return datacenter;
    }
    public IVimDatastore getReplicaVmDatastore()
    {
        return this.replicaVimVm.getVimService().findSharedDatatoreByName(getReplicaVmDatastoreName());
    }
    /**
     * Parsed from the path of the VM's configuration file. For example, "[ds1] vm1/vm1.vmx" gives
     * "ds1".
     */
    private String getReplicaVmDatastoreName()
    {
        VirtualMachineConfigInfo virtualMachineConfigInfo = this.replicaVimVm.getVmConfigInfo();
        String fullFilename = virtualMachineConfigInfo.getFiles().getVmPathName();
        return DatastorePathnameHelper.extractDatastoreName(fullFilename);
    }
    /**
     * Folder part of the VM's configuration file path. For example, "[ds1] vm1/vm1.vmx" gives
     * "vm1".
     */
    public String getReplicaVmFolderName()
    {
        String fullFilename = this.replicaVimVm.getConfigInfo().getFiles().getVmPathName();
        return DatastorePathnameHelper.extractFolderPathName(fullFilename);
    }

    /**
     * Moves the VMDK and flat VMDK of each prestaged entry to its target, recording each move.
     */
    public void moveMultiplePrestagedVmdks()
    {
        // Resolved once and used for every move below.
        IVimDatacenter replicaDatacenter = this.getReplicaVmDatacenter();

        if (replicaDatacenter == null)
        {
            staticLogVerbose("replicaDatacenter=null");
        }
        else
        {
            staticLogVerbose("replicaDatacenter=" + replicaDatacenter.getName());
        }

        String prestageSourceVmdkFullfilename = null;
        String prestageTargetVmdkFullfilename = null;
        String prestageSourceFlatVmdkFullFilename = null;
        String prestageTargetFlatVmdkFullFilename = null;
        // For each entry, the descriptor VMDK is moved before its flat VMDK. If a move throws, the
        // remaining moves are not attempted.
        for (int i = 0; i < preStagedVmdkBaseList.size(); i++)
        {
            prestageSourceVmdkFullfilename = preStagedVmdkBaseList.get(i).getPrestagedSourceVmdkFullDatastoreFilename();
            prestageTargetVmdkFullfilename = preStagedVmdkBaseList.get(i).constructPrestagedTargetVmdkFullDatastoreFilename();
            staticLogVerbose("move->prestageSourceVmdkFullfilename=" + prestageSourceVmdkFullfilename);
            staticLogVerbose("move->prestageTargetVmdkFullfilename=" + prestageTargetVmdkFullfilename);
            moveVmdkFullPath(replicaDatacenter, prestageSourceVmdkFullfilename, prestageTargetVmdkFullfilename);

            prestageSourceFlatVmdkFullFilename = preStagedVmdkBaseList.get(i).getPrestagedSourceFlatVmdkFullDatastoreFilename();
            prestageTargetFlatVmdkFullFilename = preStagedVmdkBaseList.get(i).constructPrestagedTargetFlatVmdkFullDatastoreFilename();
            staticLogVerbose("move->prestageSourceFlatVmdkFullFilename=" + prestageSourceFlatVmdkFullFilename);
            staticLogVerbose("move->prestageTargetFlatVmdkFullFilename=" + prestageTargetFlatVmdkFullFilename);
            moveVmdkFullPath(replicaDatacenter, prestageSourceFlatVmdkFullFilename, prestageTargetFlatVmdkFullFilename);
        }
    }
    /**
     * The record is added only after the move call returns, so a move that throws leaves no
     * record. Subclasses may override this to change how a single move is done.
     */
    protected void moveVmdkFullPath(IVimDatacenter replicaDatacenter, String fullSourceFilePath, String fullDestFilePath)
    {
        replicaDatacenter.moveVmdkFullPath(fullSourceFilePath, fullDestFilePath);
        this.moveRecords.add(new VmdkMoveRecord(fullSourceFilePath, fullDestFilePath));
    }
    
    /**
     * This will do the prestage target folder identification, and then do the moves for prestaging.
     */
    public void performPrestaging()
    {
        staticLogVerbose("\nPrepare target folders:");
        // Must run first, because target file names are built from the folders prepared here.
        preparePrestagedTargetFolders();

        // The prestage target folders should now be setup, and the moves can be performed.
        staticLogVerbose("\nMOVE:");
        moveMultiplePrestagedVmdks();
    }
    
    /**
     * Sets up the target folder of each prestaged VMDK.
     */
    public void preparePrestagedTargetFolders()
    {
        // 1st, try the folder of the replica VM itself.
        preparePretagedTargetFoldersMatchReplicaVmFolder();

        // ------------------------------------------------------------------------------------
        // 2nd, try the folders of the replica VM's VMDKs.
        preparePrestagedTargetFoldersMatchReplicaVmdkFolders();

        // ------------------------------------------------------------------------------------
        // 3rd, deal with any remaining preStagedVmdkBaseList entry, especially in new datastores
        preparePrestagedTargetFoldersCreateNewAsNeeded();
    }


    /**
     * Complete this operation for any entries that still have null target folders.
     * <br> 
     * <br> An existing prestaged target folder on the same datastore is reused if possible,
     * <br> otherwise a new unique folder is created.
     *
     */
    public void preparePrestagedTargetFoldersCreateNewAsNeeded()
    {
        // Requires a non-null replica VM.
        IVimVm replicaVimVm = this.getReplicaVimVm();
        replicaVimVm.getVimService();
        for (PrestagedVmdkBase prestagedVmdkBase : this.preStagedVmdkBaseList)
        {
            // Skip any that already have a folder set up.
            if (!prestagedVmdkBase.isPrestagedTargetFolderPathNameNull())
            {
                continue;
            }

            // First see if an existing prestaged folder can be used.
            String foundFolder = findExistingPrestagedFolderToUse(prestagedVmdkBase);
            // A non-null result has already been set on the entry by
            // findExistingPrestagedFolderToUse.
            if (foundFolder != null)
            {
               staticLogVerbose("!!!Found an existing prestaged folder to use:" +  foundFolder);
               prestagedVmdkBase.setPrestagedTargetFolderPathName(foundFolder);
            }


            // If none was found, create a new folder.
            if (foundFolder == null)
            {
                // Creates a new folder on the entry's datastore. Because it is set on the entry,
                // later entries on the same datastore may reuse it.
                String prestagedTargetFolderPathName = this.createUniquePrestagedTargetFolder(prestagedVmdkBase);
                staticLogVerbose("!!!Creating prestaged folder to use: "  + prestagedTargetFolderPathName);
                prestagedVmdkBase.setPrestagedTargetFolderPathName(prestagedTargetFolderPathName);
            }
        }

    }


    /**
     * For each prestaged VMDK without a target folder, tries the folder of a replica VM VMDK on the
     * same datastore, as long as the proposed target file exists neither in the replica VM nor
     * among the prestaged targets.
     */
    public void preparePrestagedTargetFoldersMatchReplicaVmdkFolders()
    {
        IVimVm replicaVimVm = this.getReplicaVimVm();


        String replicaDatastoreName = null;
        String replicaFolderName = null;

        // For each VMDK of the replica VM, get its datastore name and folder name.
        List<VimVmdkProperties> replicaVimVmdkPropertiesList = replicaVimVm.retrieveBaseVimVmdkProperties();
        // Replica VMDKs are tried in order. The first folder that fits an entry wins, because
        // later iterations skip entries that already have a folder.
        for (VimVmdkProperties replicaVimVmdkProperties : replicaVimVmdkPropertiesList)
        {
            replicaDatastoreName = replicaVimVmdkProperties.getDatastoreName();
            replicaFolderName = DatastorePathnameHelper.extractFolderPathName(replicaVimVmdkProperties.getFileName());
            for (PrestagedVmdkBase prestagedVmdkBase : this.preStagedVmdkBaseList)
            {
                // Only match entries whose target folder is not set yet.
                if (!prestagedVmdkBase.isPrestagedTargetFolderPathNameNull())
                {
                    continue;
                }
                String prestageSourceDatastoreName = prestagedVmdkBase.getDatastoreName();

                // Only if the datastores are equal.
                if (replicaDatastoreName.equalsIgnoreCase(prestageSourceDatastoreName))
                {
                    String proposedPrestagedTargetFullFilename = prestagedVmdkBase.constructProposedPrestagedTargetFullFilename(prestagedVmdkBase, replicaDatastoreName, replicaFolderName);

                    // Both checks keep the proposed file from clashing with an existing replica
                    // VMDK or with another entry's target.
                    if (!this.fullFilenameExistsInReplica(proposedPrestagedTargetFullFilename) && !this.fullFilenameExistsInPrestagedTargets(proposedPrestagedTargetFullFilename))
                    {
                        // It is safe to use the folder of the proposed target full filename:
                        prestagedVmdkBase.setPrestagedTargetFolderPathName(DatastorePathnameHelper.extractFolderPathName(proposedPrestagedTargetFullFilename));
                    }
                }
            }
        }
    }

    /**
     * Clears all prestaged target folders, then for each prestaged VMDK on the replica VM's datastore
     * tries the replica VM's folder, as long as the proposed target file exists neither in the
     * replica VM nor among the prestaged targets.
     */
    public void preparePretagedTargetFoldersMatchReplicaVmFolder()
    {
        String replicaVmDatastoreName = this.getReplicaVmDatastoreName();
        String replicaVmFolderName = this.getReplicaVmFolderName();

        // All target folders are cleared, so repeating the preparation discards any earlier
        // assignment.
        PrestagedVmdkBase.setPrestagedTargetFoldersNull(this.preStagedVmdkBaseList);

        for (PrestagedVmdkBase prestagedVmdkBase : this.preStagedVmdkBaseList)
        {
            // Must match in order to offer a preferred prestage target, if not matching, then do nothing at this level.
            if (replicaVmDatastoreName.equalsIgnoreCase(prestagedVmdkBase.getDatastoreName()))
            {
                String proposedPrestagedTargetFullFilename = prestagedVmdkBase.constructProposedPrestagedTargetFullFilename(prestagedVmdkBase, replicaVmDatastoreName, replicaVmFolderName);

                if (!this.fullFilenameExistsInReplica(proposedPrestagedTargetFullFilename) && !this.fullFilenameExistsInPrestagedTargets(proposedPrestagedTargetFullFilename))
                {
                    // It is safe to use the folder of the proposed target full filename:
                    prestagedVmdkBase.setPrestagedTargetFolderPathName(DatastorePathnameHelper.extractFolderPathName(proposedPrestagedTargetFullFilename));
                }


            }
        }
    }
    /**
     * @param logger the logger to set
     */
    public void setLogger(Log logger)
    {
        // This also replaces the shared static logger used by every instance.
        this.logger = logger;
        staticLogger = logger;
    }
    /**
     * @param preStagedVmdkBaseList the preStagedVmdkBaseList to set
     */
    public void setPreStagedVmdkList(List<PrestagedVmdkBase> preStagedVmdkBaseList)
    {
        this.preStagedVmdkBaseList = preStagedVmdkBaseList;
    }
    /**
     * @param replicaVimVm the replicaVimVm to set
     */
    public void setReplicaVimVm(IVimVm replicaVimVm)
    {
        this.replicaVimVm = replicaVimVm;
    }


}
