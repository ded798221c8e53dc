/*
 * Unchecked exception for a failed login; its four constructors mirror RuntimeException's, taking
 * a message, a cause, both or neither.
 */
package com.selretec.vimwrapper;

/**
 * This wrapper-specific exception will be thrown if the login to the vSphere server fails.
 */
public class VimLoginFailed extends RuntimeException {

	private static final long serialVersionUID = -3125524384017532471L;

	public VimLoginFailed() {
		super();
	}

	public VimLoginFailed(String message) {
		super(message);
	}

	public VimLoginFailed(String message, Throwable cause) {
		super(message, cause);
	}

	public VimLoginFailed(Throwable cause) {
		super(cause);
	}

}
