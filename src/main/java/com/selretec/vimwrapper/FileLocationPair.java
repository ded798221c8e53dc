/*
 * Mutable pair of two path strings, one labelled local and one guest, with getters, setters and a
 * print method that writes both to standard output.
 */
package com.selretec.vimwrapper;

public class FileLocationPair {
	private String	local;
	private String	guest;

	public FileLocationPair() {
	}

	public FileLocationPair(String local, String guest) {
		this.local = local;
		this.guest = guest;
	}

	public String getGuest() {
		return this.guest;
	}

	public String getLocal() {
		return this.local;
	}

	/**
	 * Prints null for any field that was never set, because the no-argument constructor assigns
	 * nothing.
	 */
	public void print() {
		System.out.println("\nFileLocationPair:");
		System.out.println("local=" + this.local);
		System.out.println("guest=" + this.guest + "\n");
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}

	public void setLocal(String local) {
		this.local = local;
	}
}
