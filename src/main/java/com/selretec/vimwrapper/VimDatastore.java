package com.selretec.vimwrapper;

import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vim25.ArrayOfDatastoreHostMount;
import vim25.ArrayOfHostDatastoreBrowserSearchResults;
import vim25.DatastoreHostMount;
import vim25.FileInfo;
import vim25.HostDatastoreBrowserSearchResults;
import vim25.HostDatastoreBrowserSearchSpec;
import vim25.ManagedObjectReference;

public class VimDatastore extends VimManagedItem implements IVimDatastore {
    /**
     * Timeout in seconds for the sub-folder search in searchForFile.
     */
    private final static int BROWSE_DATASTORE_TIMEOUT = 60 * 60; // one hour
    private String name;
    private String url;
    private long capacity;
    private long freeSpace;
    private long provisionedSpace;
    private String type;
    private String remoteId;
    /**
     * Must be set through setVimHost before the directory, search and read-only calls, which use
     * it without a null check.
     */
    private VimHost vimHost; // the host holding the datastore
    private long maxFileSize;

    public static List<String> vcProperties = Arrays.asList("summary.name", "host", "summary.capacity", "summary.freeSpace", "summary.type",
            "summary.uncommitted", "info.maxFileSize"
            );

    public static String translateUrlToRemoteId(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }

        Matcher sanfs=Pattern.compile("sanfs:/.*:(.*)/").matcher(url);
        if (sanfs.matches()) {
            return sanfs.group(1);
        }

        Matcher netfs=Pattern.compile("netfs://.*/(.*)/").matcher(url);
        if (netfs.matches()) {
            return netfs.group(1);
        }

        Matcher vmfs=Pattern.compile("/vmfs/volumes/(.*)").matcher(url);
        if (vmfs.matches()) {
            return vmfs.group(1);
        }

        // Any other form throws; because populate calls this, the constructor throws too.
        throw new RuntimeException("Can't determine remote id for " + url);
    }

    public VimDatastore(VimService vimService, ManagedObjectReference obj) {
        super(vimService, obj);
        Map<String, Object> dsProperties = retrieveLocalProperties(vcProperties);
        populate(dsProperties);
    }

    @Override
    public void createDirectory(String folder) {
        String path = VimService.getVolumeName(name) + folder;

        VimService vimService = vimHost.getVimService();
        IVimDatacenter dataCenter = vimHost.retrieveDatacenter();
        vimService.createDirectory(path, dataCenter);
    }

    @Override
    public String createUniqueDirectory(String folder) {
        String volumeName = VimService.getVolumeName(name);
        String trialPath = volumeName + folder;

        VimService vimService = vimHost.getVimService();
        IVimDatacenter dataCenter = vimHost.retrieveDatacenter();
        trialPath = vimService.createUniqueDirectory(trialPath, dataCenter);

        // Strips the volume prefix again, so the caller gets back a folder in the same form it
        // passed in.
        return trialPath.substring(volumeName.length());
    }

    @Override
    public void createDirectoryIfNotExists(String folder) {
        String path = VimService.getVolumeName(name) + folder;
        VimService vimService = vimHost.getVimService();
        IVimDatacenter dataCenter = vimHost.retrieveDatacenter();
        vimService.createDirectoryIfNotExists(path, dataCenter);
    }

    @Override
    public boolean fileExists(String searchString) {
        List<VimFileInfo> foundFileList = searchForFile(searchString);
        for (VimFileInfo fileInfo: foundFileList) {
            // The search matches case-insensitively and across all folders, so only an exact
            // full-name match, ignoring case, counts.
            if ( searchString.compareToIgnoreCase(fileInfo.getFullName()) == 0)
                return true;
        }

        return false;
    }

    /**
     * Finds the parent datacenter of this datastore
     *
     * @return IVimDatacenter from the datastore
     */
    @Override
    public IVimDatacenter findParentDatacenter() {
        IVimDatacenter vimDatacenter = null;

        try {
            VimService vimService = getVimService();

            // Walks two levels up, datastore to its parent folder, then that folder's parent,
            // taken as the datacenter. An empty parent list throws and is wrapped below.
            List<ManagedObjectReference> moRefListParent = vimService.retrieveParentMoRefList(getManagedObject());
            List<ManagedObjectReference> moRefListParentParent = vimService.retrieveParentMoRefList(moRefListParent.get(0));

            vimDatacenter = new VimDatacenter(vimService, moRefListParentParent.get(0));
        } catch (Exception e) {
            throw new RuntimeException("ERROR: IVimDatacenter findParentDatacenter()", e);
        }

        return vimDatacenter;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    /**
    *
    * Obtains a list of VMware SOAP DataObject FileInfo representing the files the search path resolved to.
    * @param searchPath - The search path for the file folder or DatastoreFile.
    * @param searchType - The search depth determines whether the searchPath is to be searched recursively.
    * @return Returns a list of vim25.FileInfo, representing the files the search path has resolved to. 
    * Returns null if the search was unsuccessful. 
    * Note that the search can return success even when resolving to 0 files.
    */
    @Override
    public List<FileInfo> getFiles(String searchPath, IVimDatastore.SearchDepth searchType) {
        String path, fileName;
        // Backslashes become slashes so File splits on them, e.g. "foo\bar\gus.vmdk" gives path
        // "foo/bar" and name "gus.vmdk".
        searchPath = searchPath.replace("\\", "/");
        File file = new File(searchPath);
        // according to file.getParent method. it will return the following logically to find the parent path
        
        // return following to indicate the parents and children
        /*
         	new File("/foo/bar/gus").getParent() returns "/foo/bar"
			new File("/foo/bar/gus").getPath() returns "/foo/bar/gus"
            
        	new File("/foo/bar/gus/").getParent() returns "/foo/bar"
			new File("/foo/bar/gus/").getPath() returns "/foo/bar/gus"

        	new File("foo/bar/gus").getParent() returns "foo/bar"
			new File("foo/bar/gus").getPath() returns "foo/bar/gus"

        	new File("foo/bar/gus/").getParent() returns "foo/bar"
			new File("foo/bar/gus/").getPath() returns "foo/bar/gus"

        	new File("/foo").getParent() returns "/"
			new File("/foo").getPath() returns "/foo"

        	new File("/foo/").getParent() returns "/"
			new File("/foo/").getPath() returns "/foo"

        	new File("foo").getParent() returns null
			new File("foo").getPath() returns "foo"

        	new File("foo/").getParent() returns null
			new File("foo/").getPath() returns "foo"

        	new File("/").getParent() returns null
			new File("/").getPath() returns "/"
         */
        
        // checking if the parent path is null, if not then trim off any '/' on the end and set the parent path
        // otherwise give the path empty string if null
        path = file.getParent() == null ? "" : CharMatcher.is('/').trimFrom(file.getParent()); 
        // With no parent the path stays empty, so the search runs at the volume root.
        fileName = file.getName();

        // open the datastore find the datastore belonging to the data store and browse thru that
        String datastorePath = VirtualDiskConfigHelperDtav.formatVolumeName(getName()) + path;

        List<String> objectsWanted = new LinkedList<String>();
        objectsWanted.add("browser");
        ManagedObjectReference datastoreBrowser;
        try {
            datastoreBrowser = retrieveManagedObjects(objectsWanted).get(0);
        } catch (Exception e) {
            throw new VimException("VimDatastore: getFiles failed", e);
        }

        HostDatastoreBrowserSearchSpec spec = new HostDatastoreBrowserSearchSpec();
        // Only the last path element is matched; the folder part selects where the search starts.
        spec.getMatchPattern().add(fileName);
        spec.setSearchCaseInsensitive(true);
        spec.setSortFoldersFirst(true);

        List<FileInfo> fileInfoList = null;
        try {
            ManagedObjectReference task;
            switch(searchType){
            case NONRECURSIVE:
                task = getVimService().searchDatastoreTask(datastoreBrowser, datastorePath, spec);
                break;

           case RECURSIVE:
                task = getVimService().searchDatastoreSubFoldersTask(datastoreBrowser, datastorePath, spec);
                break;

            default:
                throw new RuntimeException("Unexpected search type in VimDatastore");
            }

            IVimTask t;

            try {
                t = new VimTask(getVimService(), task);
                t.waitForResult("Browse Datastore");
            } catch (VimException v) {
                // A failed or timed-out task reports null, unlike a successful search with no
                // hits, which gives an empty list.
                return null;
            }

            Map<String, Object> taskResult;
            taskResult = t.retrieveLocalProperties(Arrays.asList("info.result"));
            // A missing result also leaves the list null.
            if (taskResult.containsKey("info.result")) {
                Object browseResult = taskResult.get("info.result");
                fileInfoList = new ArrayList<FileInfo>();

                // A sub-folder search returns an array of per-folder results, a single-folder
                // search one result object.
                if (browseResult instanceof ArrayOfHostDatastoreBrowserSearchResults) {
                    ArrayOfHostDatastoreBrowserSearchResults hostBrowserResults = (ArrayOfHostDatastoreBrowserSearchResults)browseResult;
                    for (HostDatastoreBrowserSearchResults hdbsr : hostBrowserResults.getHostDatastoreBrowserSearchResults()) {
                        fileInfoList.addAll(hdbsr.getFile());
                    }
                } else if (browseResult instanceof HostDatastoreBrowserSearchResults) {
                    HostDatastoreBrowserSearchResults hdbsr = (HostDatastoreBrowserSearchResults)browseResult;
                    fileInfoList.addAll(hdbsr.getFile());
                } else {
                    throw new VimException("Unexpected search result type in isFileExist()");
                }
            }
        } catch (Exception e) {
            throw new VimException("VimDatastore: getFiles failed", e);
        }
        return fileInfoList;
    }

    @Override
    public String getFormattedVolumeName() {
        return VirtualDiskConfigHelperDtav.formatVolumeName(getName());
    }

    @Override
    public long getFreeSpace() {
        return freeSpace;
    }

    @Override
    public long getMaxFileSize() {
        return maxFileSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getProvisionedSpace() {
        // "summary.uncommitted" is stored here and added to capacity minus free space, e.g. 100,
        // 40 and 30 give 90; a zero or negative value adds nothing, e.g. 100 and 40 give 60.
        if (provisionedSpace > 0) return (capacity - freeSpace) + provisionedSpace;

        return (capacity - freeSpace); // calculate from other data
    }
    
    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public VimHost getVimHost() {
        return vimHost;
    }

    @Override
    public String getVolumeName() {
        return VimService.getVolumeName(name);
    }

    /**
     * Test if a file/folder exists at the given search depth
     *
     * @param fileFolderFullPath - The search folder name, including the path
     * @param searchType - The search depth to use.
     * @return true if the search found at least one file or folder
     */
    @Override
    public boolean isFileExists(String fileFolderFullPath, IVimDatastore.SearchDepth searchType) {
        List<FileInfo> fileInfoList = getFiles(fileFolderFullPath, searchType);

        if (fileInfoList == null || fileInfoList.isEmpty()) {
           return false;
        } else {
           return true;
        }
    }

    @Override
    public boolean isReadOnly() {
        if (vimHost == null) {
            throw new RuntimeException("Have to set vimHost to a valid object before calling isReadOnly()");
        }

        boolean result = false;
        List<String> hostPropsList = Arrays.asList("host");
        Map<String,Object> hostProps = retrieveLocalProperties(hostPropsList);

        if (hostProps.containsKey("host")) {
            ArrayOfDatastoreHostMount hostMounts = (ArrayOfDatastoreHostMount) hostProps.get("host");
            for( DatastoreHostMount hostMount: hostMounts.getDatastoreHostMount()) {
                // Uses the mount entry for this datastore's host only; no matching entry gives
                // false.
                if (hostMount.getKey().getValue().equals(getVimHost().getManagedObject().getValue()) ) {
                    result = hostMount.getMountInfo().getAccessMode().equals("readOnly");
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void populate(Map<String, Object> properties) {
        // Every key is optional; a missing one leaves its field as it was.
        if (properties.containsKey("summary.name")) {
            setName((String) properties.get("summary.name"));
        }
        if (properties.containsKey("host")) {
            ArrayOfDatastoreHostMount hostMount = (ArrayOfDatastoreHostMount) properties.get("host");
            if (hostMount.getDatastoreHostMount().size() > 0) {
                // The URL comes from the first host mount only.
                setUrl(hostMount.getDatastoreHostMount().get(0).getMountInfo().getPath());
            }
        }
        if (properties.containsKey("summary.capacity")) {
            setCapacity((long) properties.get("summary.capacity"));
        }
        if (properties.containsKey("summary.freeSpace")) {
            setFreeSpace((long) properties.get("summary.freeSpace"));
        }
        if (properties.containsKey("summary.uncommitted")) {
            setProvisionedSpace((long) properties.get("summary.uncommitted"));
        }
        if (properties.containsKey("summary.type")) {
            setType((String) properties.get("summary.type"));
        }
        if (properties.containsKey("info.maxFileSize")) {
            setMaxFileSize((long) properties.get("info.maxFileSize"));
        }
        // Recomputed on every populate and throws for an unrecognised URL.
        setRemoteId(translateUrlToRemoteId(getUrl()));
    }

    /**
    *
    * Searches the whole datastore tree for files and folders matching the search string.
    * @param pathname - file and/or folder search string
    * @return information about every matching file or folder; empty if nothing was found
    */
    @Override
    public List<VimFileInfo> searchForFile(String pathname) {
        String datastorePath = VimService.getVolumeName(name);
        List<ManagedObjectReference> datastoreBrowser = retrieveManagedObjects(Arrays.asList("browser"));
        HostDatastoreBrowserSearchSpec spec = new HostDatastoreBrowserSearchSpec();
        spec.getMatchPattern().add(pathname);
        spec.setSearchCaseInsensitive(true);
        spec.setSortFoldersFirst(true);

        VimService vimService = vimHost.getVimService();
        ManagedObjectReference task = vimService.searchDatastoreSubFoldersTask(datastoreBrowser.get(0), datastorePath, spec);
        VimTask vimTask = new VimTask(vimService, task);

        // Waits until the task state is SUCCESS or ERROR, for at most an hour, with a retriable
        // context; ERROR throws with the server's message.
        class DatastoreSearchContext extends VimClientlContext {
            public DatastoreSearchContext(int timeoutInSeconds) { super(timeoutInSeconds);}

            @Override
            public boolean isRetriableCall() {
                return true;
            }

            @Override
            public boolean IsVimClientStopping() {
                return false;
            }
        }

        VimClientlContext vimContext = new DatastoreSearchContext(BROWSE_DATASTORE_TIMEOUT);
        vimTask.waitForResult("searchForFile", vimContext);

        Map<String,Object> searchResult = vimTask.retrieveLocalProperties(Arrays.asList("info.result"));

        List<HostDatastoreBrowserSearchResults> browseResults = null;
        List<VimFileInfo> fileInfoList = new ArrayList<VimFileInfo>();

        // check if info.result exists
        if (searchResult.containsKey("info.result")) {

            // get the value of info.result (Type is ArrayOfHostDatastoreBrowserSearchResults)
            ArrayOfHostDatastoreBrowserSearchResults value = (ArrayOfHostDatastoreBrowserSearchResults) searchResult.get("info.result");
            browseResults = value.getHostDatastoreBrowserSearchResults();

        }

        // iterate for folder information (Type is HostDatastoreBrowserSearchResults)
        if (browseResults != null) {

            for (HostDatastoreBrowserSearchResults folderInfo : browseResults) {
                for (FileInfo fileInfo : folderInfo.getFile()) {
                    String filePath = folderInfo.getFolderPath();
                    String fileName = fileInfo.getPath();
                    // An entry without a file size gets -1 and is treated as a directory.
                    long fileSize = fileInfo.getFileSize()==null ? -1 : fileInfo.getFileSize();
                    boolean isDirectory = fileSize < 0;
                    VimFileInfo newFileInfo = new VimFileInfo(fileName, filePath, fileSize, isDirectory);
                    fileInfoList.add(newFileInfo);
                }
            }
        }

        return fileInfoList;
    }


    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvisionedSpace(long provisionedSpace) {
        this.provisionedSpace = provisionedSpace;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVimHost(VimHost vimHost) {
        this.vimHost = vimHost;
    }
}
