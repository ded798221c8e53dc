/*
 * Mutable holder for a script's integer exit code and its output text. Until set, the code
 * defaults to 0 and the output to null.
 */
package com.selretec.vimwrapper;

public class InvokeGuestAppResult {
	private int scriptExitCode;
	private String scriptOutput;

	public int getScriptExitCode() {
		return this.scriptExitCode;
	}

	public String getScriptOutput() {
		return this.scriptOutput;
	}

	public void setScriptExitCode(int scriptExitCode) {
		this.scriptExitCode = scriptExitCode;
	}

	public void setScriptOutput(String scriptOutput) {
		this.scriptOutput = scriptOutput;
	}
}
