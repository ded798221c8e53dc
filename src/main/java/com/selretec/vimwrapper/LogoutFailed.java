package com.selretec.vimwrapper;

/**
 * This wrapper-specific exception will be thrown if the logout invocation to the vSphere server fails.
 */
public class LogoutFailed extends RuntimeException {

	private static final long serialVersionUID = 4008051362282346826L;

	public LogoutFailed() {
		super();
	}

	public LogoutFailed(String message) {
		super(message);
	}

	public LogoutFailed(String message, Throwable cause) {
		super(message, cause);
	}

	public LogoutFailed(Throwable cause) {
		super(cause);
	}

}
