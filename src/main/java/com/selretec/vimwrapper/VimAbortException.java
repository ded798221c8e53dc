package com.selretec.vimwrapper;

/**
 * Signals that the operation is being aborted.
 *
 */
public class VimAbortException extends VimException
{
    private static final long serialVersionUID = 1L;

    public VimAbortException(String message)
    {
        // Every abort passes false as the second argument of VimException's constructor.
        super(message, false);
    }

}
