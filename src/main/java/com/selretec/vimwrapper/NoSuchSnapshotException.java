/*
 * VimWrapperException subtype for a missing snapshot. All four constructors pass the message and
 * cause straight to the superclass.
 */
package com.selretec.vimwrapper;

public class NoSuchSnapshotException extends VimWrapperException {
	public NoSuchSnapshotException() {
		super();
	}

	public NoSuchSnapshotException(String message) {
		super(message);
	}

	public NoSuchSnapshotException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoSuchSnapshotException(Throwable cause) {
		super(cause);
	}
}
