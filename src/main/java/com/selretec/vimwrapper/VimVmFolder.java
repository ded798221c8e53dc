/*
 * Wraps a folder managed object. The constructor fetches its name and parent from the server, and
 * retrieveChildVimVmFolders lists the children whose reference type is Folder, building a
 * VimVmFolder, and so a further property fetch, for each child entity.
 */
package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ArrayOfManagedObjectReference;
import vim25.ArrayOfString;
import vim25.ManagedObjectReference;

public class VimVmFolder extends VimManagedItem implements IVimVmFolder
{

	/**
	 * Compile-time false, so printVerbose prints nothing unless this is changed and the code
	 * rebuilt.
	 */
	static final boolean VERBOSE = false;

	private String name;
	private ManagedObjectReference parent;


	public static List<String> vcProperties = Arrays.asList("name", "parent");

	public static void printVerbose(String msg)
	{
		if(VERBOSE)
		{
			System.out.println(msg);
		}

	}

	public VimVmFolder(VimService vimService, final ManagedObjectReference obj)
	{
		super(vimService, obj);
		// Here we have to retrieve the name and parent
		Map<String, Object> properties = retrieveLocalProperties(vcProperties);
		populate(properties);
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * @return the parent
	 */
	@Override
	public ManagedObjectReference getParent()
	{
		return parent;
	}

	@Override
	public void populate(Map<String, Object> properties)
	{
		if(properties.containsKey("name"))
		{
			setName((String)properties.get("name"));
		}
		if(properties.containsKey("parent"))
		{
			setParent((ManagedObjectReference)properties.get("parent"));
		}
	}

	@Override
	public IVimVmFolder[] retrieveChildVimVmFolders()
	{
		List<IVimVmFolder> vimFolderList = new ArrayList<IVimVmFolder>();
		ArrayOfManagedObjectReference folderMorefs = (ArrayOfManagedObjectReference) retrieveLocalProperty("childEntity");
		List<ManagedObjectReference> folderMoRefList = folderMorefs.getManagedObjectReference();
		// With no children an empty array is returned before childType is fetched.
		if(folderMoRefList.size() <= 0)
		{
			return new VimVmFolder[0];
		}

		// childType is read only for verbose output and does not affect which children are
		// returned.
		ArrayOfString childtypeArray = (ArrayOfString) retrieveLocalProperty("childType");
		List<String> stringTypeList = childtypeArray.getString();
		printVerbose("\nAvailable folder types...");
		for (String stringType : stringTypeList)
		{
			printVerbose("\tstringType="+stringType);
		}

		printVerbose("\nnextLevelFolders...");
		for (ManagedObjectReference folderMoref : folderMoRefList)
		{
			// Built before the type check, so every child, including non-folders, costs a property
			// fetch.
			IVimVmFolder folder = new VimVmFolder(this.getVimService(),
					folderMoref);
			printVerbose("\tfolder="+folder.getName());
			printVerbose("\t\ttype="+folderMoref.getType());
			// Case-insensitive match on the reference type: a child of type Folder is kept, one of
			// type VirtualMachine is dropped.
			if (folderMoref.getType().equalsIgnoreCase("Folder"))
			{
				printVerbose("\t\tAdded");
				vimFolderList.add(folder);
			}
		}
		return vimFolderList.toArray(new IVimVmFolder[0]);
	}

	/**
	 * @param name the name to set
	 */
	private void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(ManagedObjectReference parent)
	{
		this.parent = parent;
	}

}
