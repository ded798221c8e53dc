package com.selretec.vimwrapper;

/**
 * Subclasses decide retry and stop behaviour. The timeout is set at construction, but subclasses
 * can change the protected field.
 */
public abstract class VimClientlContext
{
    /**
     * Timeout in seconds for communications with VIM servers.
     */
    protected int _timeoutInSeconds;

    public VimClientlContext(int timeoutInSeconds)
    {
        _timeoutInSeconds = timeoutInSeconds;
    }

    /**
     * The value is in seconds.
     */
    public int getTimeoutInSeconds()
    {
        return _timeoutInSeconds;
    }

    
    /**
     * Whether this communication should be retried if it fails.
     * 
     * @return true if the call may be retried
     */
    public abstract boolean isRetriableCall();

    /**
     * Is the vim client stopping?
     * 
     * @return true if stopping, false otherwise
     */
    public abstract boolean IsVimClientStopping();
}
