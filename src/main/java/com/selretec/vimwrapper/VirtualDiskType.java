/*
 * Disk provisioning choices read by setDiskProvisioning when filling a disk backing.
 */
package com.selretec.vimwrapper;

public enum VirtualDiskType {
	THICK, THIN, FLAT
}
