/*
 * Immutable value holding one search hit's name, folder path, size and directory flag; only the
 * name is readable, through getFullName.
 */
package com.selretec.vimwrapper;

/**
 * One file or folder found by a datastore search.
 */
public class VimFileInfo {

	private final String name;
	private final String folderPath;
	private final long size;
	private final boolean isDirectory;

	public VimFileInfo(String name, String folderPath, long size, boolean isDirectory) {
		this.name = name;
		this.folderPath = folderPath;
		this.size = size;
		this.isDirectory = isDirectory;
	}

	/**
	 * The file's own name as the search reported it, without its folder path.
	 */
	public String getFullName() {
		return name;
	}
}
