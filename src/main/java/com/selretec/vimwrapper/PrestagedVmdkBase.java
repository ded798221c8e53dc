/*
 * Holds one prestaged VMDK disk as a datastore name plus a file path inside that datastore, and
 * derives bracketed "[datastore] path" names from them. Source names come from the two stored
 * fields. Target names keep the source base file name but use a separately set target folder. Flat
 * names replace the last extension with -flat.vmdk. Static helpers build an instance from a full
 * path, and log or reset the target folder across a list.
 */
package com.selretec.vimwrapper;

import java.util.List;

import org.apache.commons.logging.Log;

public class PrestagedVmdkBase {
    
    /**
     * This is a single static switch shared by every instance; while it is false, logPrestagedVmdk
     * writes nothing.
     */
    private static boolean VERBOSE = false;

    /**
     * Both helper calls read the same full path: extractDatastoreName supplies the datastore name
     * and trimDatastoreName supplies the stored file name.
     */
    public static PrestagedVmdkBase buildPrestagedVmdk( String prestagedVmdkPath )
    {
        String dsname = DatastorePathnameHelper.extractDatastoreName( prestagedVmdkPath );        
        return new PrestagedVmdkBase( 
            dsname, DatastorePathnameHelper.trimDatastoreName( prestagedVmdkPath ) );
    }    
    
    public static void logPrestagedVmdkBaseList( List<PrestagedVmdkBase> prestagedVmdkBaseList, Log logger )
    {        
        for( PrestagedVmdkBase prestagedVmdk : prestagedVmdkBaseList  ) {
            prestagedVmdk.logPrestagedVmdk( logger );
        }
    }
    public static void setPrestagedTargetFoldersNull( List<PrestagedVmdkBase> preStagedVmdkBaseList )
    {
        for( PrestagedVmdkBase prestagedVmdk : preStagedVmdkBaseList ) {
            prestagedVmdk.setPrestagedTargetFolderPathName( null );
        }
    }
        
    private String datastoreName;
    private String prestagedTargetFolderPathName = null;  // must start out null; set later or (sometimes) assumed null
    private String prestagedVmdkFullFileName;
    
    public PrestagedVmdkBase() {
    }

    public PrestagedVmdkBase( String datastoreName, String prestagedVmdkFullFileName ) {
        this.datastoreName = datastoreName;
        this.prestagedVmdkFullFileName = prestagedVmdkFullFileName;
    }
    
    /**
     * With datastoreName ds1 and file name folderA/disk.vmdk this yields [ds1] folderA/disk.vmdk.
     * The single blank after the bracket is what getPrestagedSourceFolderPathName searches for.
     */
    private String constructPrestagedSourceVmdkFullDatastoreFilename()
    {
        return "[" + datastoreName + "]" + " " + prestagedVmdkFullFileName;
    }
    
    public String constructPrestagedTargetFlatVmdkFullDatastoreFilename()
    {
        String vmdkFullname = constructPrestagedTargetVmdkFullDatastoreFilename();
        // The name must contain a dot, or lastIndexOf gives -1 and substring throws; for example,
        // [ds1] tgt/disk.vmdk becomes [ds1] tgt/disk-flat.vmdk.
        int lastDotIndex = vmdkFullname.lastIndexOf( "." );
        String vmdkFlatFullname = vmdkFullname.substring(0, lastDotIndex) + "-flat.vmdk";
        return vmdkFlatFullname;
    }

    /**
     * An unset target folder is concatenated as the text null, so callers can check
     * isPrestagedTargetFolderPathNameNull first.
     */
    public String constructPrestagedTargetVmdkFullDatastoreFilename() 
    {
        String datastoreName = getDatastoreName();
        String folderName = getPrestagedTargetFolderPathName();
        String baseFilename = getPrestagedSourceBaseVmdkFilename();
        return "[" + datastoreName + "]" + " " + folderName + "/" + baseFilename;
    }

    /**
     * The datastore and folder come from the arguments, but the base file name is this instance's
     * own: a source of folderA/disk.vmdk gives [ds2] newFolder/disk.vmdk.
     */
    public String constructProposedPrestagedTargetFullFilename( 
            PrestagedVmdkBase prestagedVmdk, String datastoreName, String folderPathName )
    {
        return '[' + datastoreName + "]"
                + " " + folderPathName + '/' + getPrestagedSourceBaseVmdkFilename();
    }
    
    public String getDatastoreName() {
        return datastoreName;
    }

    public String getPrestagedSourceBaseVmdkFilename() {
        // Keeps everything after the last slash, so [ds1] folderA/sub/disk.vmdk gives disk.vmdk;
        // with no slash the index is -1 and the whole bracketed string comes back.
        int lastSlashIndex = getPrestagedSourceVmdkFullDatastoreFilename().lastIndexOf( "/" );
        return getPrestagedSourceVmdkFullDatastoreFilename().substring( lastSlashIndex+1 );
    }
    
    /** e.g. [name1] vm-78.w2k8r2-2/vm-78.w2k8r2-2_drive-scsi0-1.vmdk
     * => [name1] vm-78.w2k8r2-2/vm-78.w2k8r2-2_drive-scsi0-1-flat.vmdk
     */
    public String getPrestagedSourceFlatVmdkFullDatastoreFilename() {
        String vmdkFullname = getPrestagedSourceVmdkFullDatastoreFilename();
        int lastDotIndex = vmdkFullname.lastIndexOf( "." );
        String vmdkFlatFullname = vmdkFullname.substring(0, lastDotIndex) + "-flat.vmdk";
        return vmdkFlatFullname;
    }
    
    public String getPrestagedSourceFolderPathName() {
        String fullPathname = getPrestagedSourceVmdkFullDatastoreFilename();
        // Cuts from just after the first blank up to the last slash, so [ds1]
        // folderA/sub/disk.vmdk gives folderA/sub; with no slash the end index is -1 and substring
        // throws.
        int firstBlankIndex = fullPathname.indexOf( " " );
        int lastSlashIndex = fullPathname.lastIndexOf( "/" );
        return fullPathname.substring( firstBlankIndex+1, lastSlashIndex );
    }
    public String getPrestagedSourceVmdkFullDatastoreFilename() {
        return constructPrestagedSourceVmdkFullDatastoreFilename();
    }
    public String getPrestagedTargetFolderPathName() {
        return prestagedTargetFolderPathName;
    }
    public String getPrestagedVmdkFullFileName() {
        return prestagedVmdkFullFileName;
    }

    public boolean isPrestagedTargetFolderPathNameNull() 
    {
        if (getPrestagedTargetFolderPathName() == null) {
            return true;
        } 
        return false;
    }

    protected void logPrestagedVmdk( Log logger ) {
        if (VERBOSE) {
            logger.debug( "datastoreName=" + datastoreName );
            logger.debug( "prestagedVmdkFullFileName=" + prestagedVmdkFullFileName );
        }
    }
    public void setDatastoreName( String datastoreName ) {
        this.datastoreName = datastoreName;
    }

    public void setPrestagedTargetFolderPathName( String prestagedTargetFolder ) {
        prestagedTargetFolderPathName = prestagedTargetFolder;
    }
    
    public void setPrestagedVmdkFullFileName( String prestagedVmdkFullFileName ) {
        this.prestagedVmdkFullFileName = prestagedVmdkFullFileName;
    }
   
    
}
