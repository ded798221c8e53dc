/*
 * Worker task that adds one newly built port to VimPortPool's queue.
 */
package com.selretec.vimwrapper;

public class VimPortOrder implements Runnable {

	public void run() {
		VimPortPool.submitNewVimPort();
	}
	
	
}
