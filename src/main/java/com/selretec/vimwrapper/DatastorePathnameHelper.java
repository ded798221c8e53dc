package com.selretec.vimwrapper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatastorePathnameHelper {
	/**
	 * Group 1 is greedy and runs to the last ']', and spaces after it are dropped. So "[ds1]
	 * vm/a.vmdk" gives "ds1" and "vm/a.vmdk".
	 */
	static Pattern	canonicalPattern					= Pattern.compile("\\[(.+)\\]\\p{Space}*(.*)");
	static int		canonicalPattern_datastoreName_group	= 1;
	static int		canonicalPattern_pathname_group			= 2;

	static Pattern	datastoreOnlyPattern				= Pattern.compile("\\[(.+)\\]\\p{Space}*");
	static int		datastoreOnlyPattern_datastoreName_group	= 1;

	/**
	 * Builds the form that canonicalPattern parses: ("ds1", "vm", "a.vmdk") gives "[ds1]
	 * vm/a.vmdk". A null part is concatenated as the text "null".
	 */
	public static String constructFullFilename(String datastoreName, String folderPathName, String baseFilename) {
		return "[" + datastoreName + "]" + " " + folderPathName + "/" + baseFilename;
	}

	/**
	 * The file name at the end of the path, or an empty string.
	 *
	 * @param fullFilename
	 *            datastore-resident filename
	 * @return the file name
	 */
	public static String extractBaseFilename(String fullFilename) {
		String fileOnly = trimDatastoreName(fullFilename);
		if (fileOnly == null || fileOnly.isEmpty())
			return "";

		// File splits on the platform separator, so on Windows a backslash also ends the base
		// name.
		File f = new File(fileOnly);

		String name = f.getName();
		if (name != null)
			return name.trim();

		return "";
	}

	/**
	 * Given null, return null, else extract the datastore name, or an empty string.
	 *
	 * @param fullFilename
	 *            datastore-resident filename; may be null
	 * @return the datastore name; may be an empty string
	 */
	public static String extractDatastoreName(String fullFilename) {
		// Null and empty input pass through unchanged. Text without brackets yields an empty
		// string.
		if (fullFilename == null || fullFilename.isEmpty())
			return fullFilename;

		Matcher m1 = canonicalPattern.matcher(fullFilename);
		if (m1.matches()) {
			return m1.group(canonicalPattern_datastoreName_group).trim();
		}

		Matcher m2 = datastoreOnlyPattern.matcher(fullFilename);
		if (m2.matches()) {
			return m2.group(datastoreOnlyPattern_datastoreName_group).trim();
		}

		return "";
	}

	/**
	 * The path not including the file, or an empty string.
	 *
	 * @param fullFilename
	 *            datastore-resident filename
	 * @return the path
	 */
	public static String extractFolderPathName(String fullFilename) {
		String fileOnly = trimDatastoreName(fullFilename);
		if (fileOnly == null || fileOnly.isEmpty())
			return "";

		File f = new File(fileOnly);

		String parent = f.getParent();

		// getParent is null when there is no separator. Backslashes become '/' because Windows
		// File rebuilds the parent with them. "[ds1] vm/sub/a.vmdk" gives "vm/sub".
		if (parent != null)
			return parent.replace("\\", "/").trim();

		return "";
	}

	/**
	 * Trim the datastore name part from a full datastore-resident filename.
	 *
	 * @param fullFilename
	 *            datastore-resident filename
	 * @return the trimmed filename; never null; may be an empty string
	 */
	public static String trimDatastoreName(String fullFilename) {
		if (fullFilename == null || fullFilename.isEmpty())
			return "";

		Matcher m1 = canonicalPattern.matcher(fullFilename);
		if (m1.matches()) {
			return m1.group(canonicalPattern_pathname_group).trim();
		}

		Matcher m2 = datastoreOnlyPattern.matcher(fullFilename);
		if (m2.matches()) {
			// This is just a datastore name, not a filename
			return "";
		}

		// Unrecognized format
		return fullFilename;
	}

}
