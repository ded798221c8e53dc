/*
 * Datastore contract covering space and capacity figures, identity strings, directory creation,
 * and file lookups whose scope is chosen by SearchDepth.
 */
package com.selretec.vimwrapper;

import java.util.List;

import vim25.FileInfo;

/**
 * Interface to the vim objects representing a vSphere server datastore.
 *
 */
public interface IVimDatastore extends IVimManagedItem {
	/**
	 * Passed to getFiles and isFileExists to choose between a NONRECURSIVE and a RECURSIVE search.
	 */
	public enum SearchDepth {
		NONRECURSIVE, RECURSIVE
	};

	void createDirectory(String datastoreFolderName);

	/**
	 * Unlike createDirectory, this takes a prefix rather than a full folder name and returns a
	 * String.
	 */
	String createUniqueDirectory(String datastoreFolderPrefix);

	boolean fileExists(String filePath);

	IVimDatacenter findParentDatacenter();

	long getCapacity();

	List<FileInfo> getFiles(String datastoreFolderPath, SearchDepth searchDepth);

	String getFormattedVolumeName();

	long getFreeSpace();

	long getMaxFileSize();

	long getProvisionedSpace();

	String getRemoteId();

	String getType();

	String getUrl();

	String getVolumeName();

	boolean isFileExists(String filePath, SearchDepth searchDepth);

	boolean isReadOnly();

	List<VimFileInfo> searchForFile(String datastorePath);

	void createDirectoryIfNotExists(String datastoreFolderName);
}
