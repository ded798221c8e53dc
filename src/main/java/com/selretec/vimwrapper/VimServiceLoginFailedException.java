/*
 * Checked exception for a failed VIM service login, with the four usual Exception constructors.
 */
package com.selretec.vimwrapper;

public class VimServiceLoginFailedException extends Exception {

	public VimServiceLoginFailedException() {
		super();
	}

	public VimServiceLoginFailedException(String message) {
		super(message);
	}

	public VimServiceLoginFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	public VimServiceLoginFailedException(Throwable cause) {
		super(cause);
	}

}
