/*
 * Maps a SCSI bus number to its controller key by scanning the given list, where the first match
 * wins. It throws NoSuchElementException when no controller uses that bus.
 */
package com.selretec.vimwrapper;

import java.util.List;
import java.util.NoSuchElementException;

public class VimControllerKeyLookup
{
	private List<ScsiControllerInfo> controllerInfo;
	
	/**
	 * Keeps the caller's list itself, so later changes to it affect lookups.
	 */
	public VimControllerKeyLookup(List<ScsiControllerInfo> controllerInfo)
	{
		this.controllerInfo = controllerInfo;
	}
	
	public int findControllerKeyForBus(int bus)
	{
		for (ScsiControllerInfo si : controllerInfo)
		{
			if (bus == si.getBus())
			{
				return si.getKey();
			}
		}
		throw new NoSuchElementException("No bus number: " + bus);
	}
}
