/*
 * Unchecked exception for this package that carries a recoverable flag alongside the message and
 * an optional cause.
 */
package com.selretec.vimwrapper;

public class VimException extends RuntimeException {

	private static final long serialVersionUID = 7566361900336257242L;
	/**
	 * The two constructors that take no flag set it to false, and the flag can still be changed
	 * through setRecoverable after construction.
	 */
	private boolean recoverable;

	public VimException(String message) {
		super(message);
		recoverable = false;
	}

	public VimException(String message, boolean recoverable) {
		super(message);
		this.recoverable = recoverable;
	}

	public VimException(String message, boolean recoverable, Throwable cause) {
		super(message, cause);
		this.recoverable = recoverable;
	}

	public VimException(String message, Throwable cause) {
		super(message, cause);
		recoverable = false;
	}

	public boolean isRecoverable() {
		return recoverable;
	}

	public void setRecoverable(boolean recoverable) {
		this.recoverable = recoverable;
	}

}
