/*
 * Mutable holder that pairs a replica IVimVm with its VimVmHelper, so that one call can return
 * both. The fields are package-visible and are set through the constructor or the setters.
 */
package com.selretec.vimwrapper;

public class CreateVmNonPrestagedDisksResult {
	IVimVm	replicaVimVm;

	VimVmHelper vimVmhelper;

	public CreateVmNonPrestagedDisksResult(IVimVm replicaVimVm, VimVmHelper vimVmhelper) {
		this.replicaVimVm = replicaVimVm;
		this.vimVmhelper = vimVmhelper;
	}

	public IVimVm getReplicaVimVm() {
		return replicaVimVm;
	}

	public VimVmHelper getVimVmhelper() {
		return vimVmhelper;
	}

	public void setReplicaVimVm(IVimVm replicaVimVm) {
		this.replicaVimVm = replicaVimVm;
	}

	public void setVimVmhelper(VimVmHelper vimVmhelper) {
		this.vimVmhelper = vimVmhelper;
	}
}
