package com.selretec.vimwrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of an in-memory folder tree. Children are fetched once, when the tree is built, and not on
 * later lookups.
 */
public class VimVmFolderTreeNode
{

	static final boolean VERBOSE = false;

	private VimVmFolderTreeNode parent;
	private List<VimVmFolderTreeNode> children;
	private IVimVmFolder folder;
	private static final int indent = 2;

	/**
	 * Depth-first: each child is attached before its own subtree is fetched, so every folder in
	 * the tree costs one child query.
	 */
	private static void addChildNodesRecursive(VimVmFolderTreeNode node)
	{
		IVimVmFolder[] childFolders = node.getFolder().retrieveChildVimVmFolders();
		if (childFolders.length <= 0)
		{
			return;
		}
		for (IVimVmFolder vimVmFolder : childFolders)
		{
			VimVmFolderTreeNode child = new VimVmFolderTreeNode(vimVmFolder);
			node.addChildNode(child);
			addChildNodesRecursive(child);
		}
	}

	public static VimVmFolderTreeNode createTree(IVimVmFolder rootFolder)
	{
		VimVmFolderTreeNode treeRoot = new VimVmFolderTreeNode(rootFolder);
		addChildNodesRecursive(treeRoot);
		return treeRoot;
	}

	public VimVmFolderTreeNode(IVimVmFolder rootFolder)
	{
		folder = rootFolder;
		// A new node has no parent until addChildNode links it.
		parent = null;
		children = new ArrayList<VimVmFolderTreeNode>();
	}

	/**
	 * Keeps both directions of the link: the child is appended and its parent points back here.
	 */
	public void addChildNode(VimVmFolderTreeNode newChild)
	{
		children.add(newChild);
		newChild.setParent(this);
	}

	/**
	 * @return the children
	 */
	public List<VimVmFolderTreeNode> getChildren()
	{
		// The live list is returned, so changes made through it change this node.
		return children;
	}

	/**
	 * @return the folder
	 */
	public IVimVmFolder getFolder()
	{
		return folder;
	}

	public int getNumberOfChildren()
	{
		return children.size();
	}

	/**
	 * @return the parent
	 */
	public VimVmFolderTreeNode getParent()
	{
		return parent;
	}

	public boolean isLeaf()
	{
		return children.isEmpty();
	}

	public void printPostOrder()
	{
	}

	public void printPreOrder()
	{
	}

	/**
	 * Each level adds two spaces of indent: the root at increment 0, its children at 2,
	 * grandchildren at 4.
	 */
	public String printTree(int increment)
	{
		String s = "";
		String leadingSpace = "";
		for (int i = 0; i < increment; i++)
		{
			leadingSpace += " ";
		}

		s = leadingSpace + folder.getName();
		for (VimVmFolderTreeNode child : children)
		{
			s += "\n" + child.printTree(increment+indent);
		}

		return s;
	}

	/**
	 * Retrieve the first child VimVmFolderTreeNode that matches the supplied String.
	 * @param folderName  the name of the VimVmFolderTreeNode to search for.
	 * @return  either the matching VimVmFolderTreeNode or null if folderName was not found.
	 */
	public VimVmFolderTreeNode retrieveChildNodeByFolderName(String folderName)
	{
		if(folder == null)
		{
			return null;
		}
		if(children == null)
		{
			return null;
		}
		for(VimVmFolderTreeNode node : children)
		{
			// Only direct children are searched, the name is compared ignoring case, and the first
			// match wins.
			if(node.folder.getName().equalsIgnoreCase(folderName))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * Retrieve the child FolderTreeNode that matches the supplied fullFolderPath.
	 * @param fullFolderPath
	 * @param startIndex  Should be set to zero on the first call.  Used as an index into fullFolderPath
	 * @return  null if there is no match, else the FolderTreeNode that matches the supplied fullFolderPath
	 */
	public VimVmFolderTreeNode retrieveChildNodeByFolderPath(List<String> fullFolderPath, int startIndex)
	{
		// Index 0 stands for this node and its name is never compared. For example,
		// ["root","a","b"] from the root returns child "b" of child "a". An empty list throws
		// IndexOutOfBoundsException.
		String folderName = fullFolderPath.get(startIndex);
		VimVmFolderTreeNode node;
		if(startIndex == 0)
		{
			node = this;
		}
		else
		{
			node = retrieveChildNodeByFolderName(folderName);
		}
		// At the last index the node found is returned, which is null if no child matched.
		if(startIndex >= fullFolderPath.size()-1)
		{
			return node;
		}
		if(node == null)
		{
			return null;
		}
		node = node.retrieveChildNodeByFolderPath(fullFolderPath, startIndex+1);

		return node;
	}

	/**
	 * @param folder the folder to set
	 */
	public void setFolder(IVimVmFolder folder)
	{
		this.folder = folder;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(VimVmFolderTreeNode parent)
	{
		this.parent = parent;
	}

	@Override
	public java.lang.String toString()
	{
		return folder.getName();
	}

}
