/*
 * Static helpers that list datastore contents through the datastore browser.
 * findDatastoreFileInfoByPath resolves the datastore, starts a search task for folders and VMDK
 * files, waits for it and reads the task's info.result. The public finders build a bracketed
 * datastore path, call it, and filter the results into folder names, VMDK names or typed items.
 * Snapshot-named VMDKs are dropped by isSnapshotVmdk. createUniqueFolderName checks candidate
 * names against the top-level folder list.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vim25.FileInfo;
import vim25.FileQueryFlags;
import vim25.FolderFileInfo;
import vim25.FolderFileQuery;
import vim25.HostDatastoreBrowserSearchResults;
import vim25.HostDatastoreBrowserSearchSpec;
import vim25.ManagedObjectReference;
import vim25.VmDiskFileInfo;
import vim25.VmDiskFileQuery;
import vim25.VmDiskFileQueryFlags;

public class VimComputeResource  {
	
	private static boolean VERBOSE = false;
	/**
	 * Passed to VimComputeResourceContext as the limit for waiting on the search task.
	 */
	private static int DATASTORE_BROWSER_TIMEOUT_SECONDS = 1000;
	
	
	/**
	 * Tries the trial name, then trial_1 up to trial_1000, against top-level folder names with an
	 * exact, case-sensitive match; for example, if "rep" and "rep_1" exist, the result is "rep_2".
	 * It throws only when all 1001 candidates are taken.
	 */
	public static String createUniqueFolderName(String trialFolderName, VimService vimService, String datastoreName)
	{
		int MAX_VERSION=1001;
		String uniqueFolderName = null;
		List<String> topLevelFolderList = findTopLevelDatastoreFolders(vimService, datastoreName);
		
		String candidateFolderName = trialFolderName;
		for (int i=0; i<MAX_VERSION; i++)
		{
			if (i>0)
			{
				candidateFolderName = trialFolderName + "_" + i;
			}
						
			if (! topLevelFolderList.contains(candidateFolderName))
			{
				 uniqueFolderName = candidateFolderName;
				 break;
			}
		}
		
		if (uniqueFolderName == null)
		{
			throw new RuntimeException("Failed to create a unique replica folder");
		}
		
		return uniqueFolderName;
	}
	
	private static List<String> extractFileInfoFolderList(List<FileInfo> fileInfo)
	{
		List<String> folderList = new ArrayList<String>();
		
		for(FileInfo fi : fileInfo)
		{
			// Only FolderFileInfo results are kept; disk and other file results are ignored.
			boolean isFolder = fi instanceof FolderFileInfo;
			
			if(isFolder)
			{
				folderList.add(fi.getPath());
			}
		}
		
		return folderList;
	}
	
	private static List<VimDatastoreItem> extractFileInfoItemList(List<FileInfo> fileInfo)
	{
		List<VimDatastoreItem> itemList = new ArrayList<VimDatastoreItem>();
		
		for(FileInfo fi : fileInfo)
		{
			boolean isFolder = fi instanceof FolderFileInfo;
			boolean isVmDisk = fi instanceof VmDiskFileInfo;
			
			if(isFolder)
			{
				VimDatastoreItem vimDatastoreItem = new VimDatastoreItem();
				
				vimDatastoreItem.setItemName(fi.getPath());
				
				vimDatastoreItem.setItemType(VimDatastoreItem.VimDatastoreItemType.FOLDER);
				
				itemList.add(vimDatastoreItem);
				
				continue;
			}
			
			 // Snapshot-named disks are skipped entirely, so they appear in neither the folder nor
			 // the VMDK entries.
			 if(isVmDisk)
			{
				if (! isSnapshotVmdk(fi.getPath()))
				{	
					VimDatastoreItem vimDatastoreItem = new VimDatastoreItem();
					
				    vimDatastoreItem.setItemName(fi.getPath());
					 
					vimDatastoreItem.setItemType(VimDatastoreItem.VimDatastoreItemType.VMDK);
					
					VmDiskFileInfo vmdkInfo = (VmDiskFileInfo) fi;
					
					// Converts KB to bytes; for example, 2048 KB gives 2097152. The same value is
					// stored as both capacity and file size.
					long capacity = vmdkInfo.getCapacityKb() * 1024;
					
					vimDatastoreItem.setCapacity(capacity);
					
					vimDatastoreItem.setFileSize(capacity);
					
					itemList.add(vimDatastoreItem);
				}
			}
		 }
		
		return itemList;
	}
	
	private static List<String> extractFileInfoVmdkNameList(List<FileInfo> fileInfo)
	{
		List<String> vmdkNameList = new ArrayList<String>();
		
		for(FileInfo fi : fileInfo)
		{
			
			boolean isVmDisk = fi instanceof VmDiskFileInfo;
			
			if(isVmDisk)
			{
				if (! isSnapshotVmdk(fi.getPath())) 
				{	
					vmdkNameList.add(fi.getPath());
				}
			}
		}
		
		return vmdkNameList;
	}
	
	/**
	 * Returns the host, not a datastore, whose name matches esxHostName ignoring case, searching
	 * vimService.getRootHostsMap; the first match is returned, or null.
	 */
	public static IVimHost findDatastoreByNameClusterOrEsx(VimService vimService, String esxHostName)
	{
		Map<String, IVimHost> hostMap = vimService.getRootHostsMap();
		IVimHost vimHost = null;
		
		for (IVimHost vh : hostMap.values())
		{
			printVerbose("vimHost name=" + vh.getName());
			if (vh.getName().equalsIgnoreCase(esxHostName))
			{
				vimHost=vh;
				printVerbose("FOUND: vimHost name=" + vimHost.getName());
				break;
			}
		}
		
		return vimHost;
	}
	
	private static List<FileInfo> findDatastoreFileInfoByPath(
			VimService vimService,
			String datastoreName, 
			String datastorePath)
	{
		
		List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
		
		try
		{	
			// Looks for a cluster-shared datastore first and falls back to an ESX-level lookup
			// only when that returns null.
			IVimDatastore vimDatastore = vimService.findSharedDatatoreByName(datastoreName);
			
			if (vimDatastore==null)
			{
				vimDatastore = vimService.findSharedDatatoreByNameOnEsx(datastoreName);
			}
		  
			if (vimDatastore!=null)
			{
				printVerbose("vimDatastore name (from datstore object)="+vimDatastore.getName());
			}
			else
			{
			   printVerbose("findDatastoreFileInfoByPath: Could not find the named datastore for datastoreName=" + 
			                datastoreName);	
			   
			   // An unknown datastore yields an empty list rather than an exception. For example,
			   // createUniqueFolderName then sees no folders and accepts the trial name.
			   return fileInfoList;
			}
		  
			ManagedObjectReference morefDsBrowser = (ManagedObjectReference) vimDatastore.retrieveLocalProperty("browser");
		  
			HostDatastoreBrowserSearchSpec searchSpec = new HostDatastoreBrowserSearchSpec();
          
			// Two queries, folders and VMDK disks; disk results carry capacity in KB.
			searchSpec.getQuery().add(new FolderFileQuery());
		  
			VmDiskFileQuery vmDiskFileQuery =new VmDiskFileQuery();
			VmDiskFileQueryFlags vmDiskFileQueryFlags =new VmDiskFileQueryFlags();
			vmDiskFileQueryFlags.setCapacityKb(true);
			vmDiskFileQuery.setDetails(vmDiskFileQueryFlags);
			searchSpec.getQuery().add(vmDiskFileQuery);
		  
			// Asks for file type and size details, and leaves out owner and modification time.
			FileQueryFlags queryFlags = new FileQueryFlags();
			queryFlags.setFileType(true);
			queryFlags.setFileOwner(false);
			queryFlags.setModification(false);
			queryFlags.setFileSize(true);
			searchSpec.setDetails(queryFlags);
		  
			// The search runs as a server task. waitForResult blocks until it finishes, under a
			// context that is not retriable.
			ManagedObjectReference morefTask = vimService.getVim().searchDatastoreTask(morefDsBrowser, datastorePath, searchSpec);
						
			VimComputeResourceContext vimCtx = new VimComputeResourceContext(DATASTORE_BROWSER_TIMEOUT_SECONDS);
			VimTask task = new VimTask(vimService, morefTask);
			task.waitForResult("searchDatastoreTask", vimCtx);
		  
			List<String> pathSet = new ArrayList<String>();
			pathSet.add("info.result");
			// The result is read from the task's info.result property only after the wait; the
			// cast assumes a single-datastore search result.
			Map<String, Object> props = vimService.retrieveProperties(morefTask, pathSet);
		  
			HostDatastoreBrowserSearchResults results = (HostDatastoreBrowserSearchResults) props.get("info.result");
			fileInfoList = results.getFile();
		  
			return fileInfoList;
		}
		 
		 catch (Exception e)
		{
		  throw new RuntimeException("Failed:  findDatastoreFileInfoByPath", e);
		}
	}
	
	/**
	 * Returns a list of VMDK file names for a given folderName within a given datstore.
	 * @param datastoreName
	 * @param folderName
	 */
	public static List<String> findDatastoreFolderVmdkList(VimService vimService, String datastoreName, String folderName)
	{
		try
		{
			// For example, datastore "ds1" and folder "vm1" give "[ds1] vm1/".
			String datastorePath = "[" + datastoreName + "]" + " " + folderName + "/";
		  
		    List<FileInfo> fileInfoList = findDatastoreFileInfoByPath(vimService, datastoreName, datastorePath);
		  	
			return extractFileInfoVmdkNameList(fileInfoList);
		}
		 
		 catch (Exception e)
		{
		  throw new RuntimeException("ERROR: findDatastoreVmdk", e);
		}
	}
	
	public static List<VimDatastoreItem> findDatastoreItemsInFolder(VimService vimService, String datastoreName, String folderPath)
	{
		try
		{
			String datastorePath;
			
			// Null or "/" lists the datastore root as "[ds1]". "/a/b" loses its leading slash and
			// becomes "[ds1] a/b/".
			if (folderPath == null)
			{
				datastorePath = "[" + datastoreName + "]";
			}
			else if (folderPath.equals("/"))
			{
				datastorePath = "[" + datastoreName + "]";
			}
			else
			{					
				if (folderPath.startsWith("/"))
				{
					folderPath = folderPath.substring(1);
				}
				
				datastorePath = "[" + datastoreName + "]" + " " + folderPath + "/";
			}
			  
		    List<FileInfo> fileInfoList = findDatastoreFileInfoByPath(vimService, datastoreName, datastorePath);
		  	
			return extractFileInfoItemList(fileInfoList);
		}
		 
		 catch (Exception e)
		{
		  throw new RuntimeException("ERROR: findDatastoreFolders", e);
		}
	}
	
	public static List<String> findTopLevelDatastoreFolders(VimService vimService, String datastoreName)
	{
		try
		{	  
			// Root path with no folder, so only entries at the top level are listed.
			String datastorePath = "[" + datastoreName + "]";
		  
		    List<FileInfo> fileInfoList = findDatastoreFileInfoByPath(vimService, datastoreName, datastorePath);
		  	
			return extractFileInfoFolderList(fileInfoList);
		}
		 
		 catch (Exception e)
		{
		  throw new RuntimeException("ERROR: findDatastoreFolders", e);
		}
	}
		
	/**
       Matches names containing -nnnnnn (6 digits) and ending in .vmdk, case-insensitively.
       Examples:   
                  0000000-000001.vmdk
                  wsTe000-000001.vmdk
		 * @param vmdkFilename
		 * @return true if vmdkFilename contains -nnnnnn and ends with .vmdk
		 */
		public static boolean isSnapshotVmdk(String vmdkFilename)
		{
		    printVerbose("isSnapshotVmdk");
		    
		    // Further characters may follow the six digits; for example, "disk-1234567.vmdk"
		    // matches, while "disk-00001.vmdk" (five digits) does not.
		    String snapshotPattern = ".*-[0-9][0-9][0-9][0-9][0-9][0-9].*\\.vmdk";
		 
		    Pattern pattern = Pattern.compile(snapshotPattern, Pattern.CASE_INSENSITIVE);
		    Matcher matcher = pattern.matcher(vmdkFilename);
		    
		    if (matcher.matches()) 
		     { 
		    	printVerbose("matches:"+vmdkFilename);
		    	
		    	return true;
		     }
		    
		    printVerbose("NOT matches:"+vmdkFilename);
			
		    return false;
		}
		
		private static void printVerbose(String msg)
		{
			if (VERBOSE) {System.out.println(msg);}
		}
	
}
