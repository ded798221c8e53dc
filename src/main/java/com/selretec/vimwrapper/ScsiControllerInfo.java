/*
 * Immutable holder of a SCSI controller's type string, key and bus number, set once by the
 * constructor and read only through getters.
 */
package com.selretec.vimwrapper;

public class ScsiControllerInfo 
{
	private final String typeString;
	private final int key;
	private final int bus;

	public ScsiControllerInfo(String typeString, int key, int bus) 
	{
		super();
		this.typeString = typeString;
		this.key = key;
		this.bus = bus;
	}

	public int getBus() 
	{
		return bus;
	}

	public int getKey() 
	{
		return key;
	}

	public String getTypeString() 
	{
		return typeString;
	}
}
