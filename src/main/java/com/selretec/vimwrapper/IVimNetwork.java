/*
 * Network contract that adds a portgroup key and distributed and uplink flags.
 */
package com.selretec.vimwrapper;

public interface IVimNetwork extends IVimManagedItem {
	String getPortgroupKey();

	boolean isDistributed();

	boolean isUplink();
}
