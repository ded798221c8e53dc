/*
 * Unchecked exception offering the four usual RuntimeException constructors, so callers need not
 * declare it.
 */
package com.selretec.vimwrapper;

public class VimWrapperException extends RuntimeException
{

	public VimWrapperException()
	{
	}

	public VimWrapperException(String message)
	{
		super(message);
	}

	public VimWrapperException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public VimWrapperException(Throwable cause)
	{
		super(cause);
	}

}
