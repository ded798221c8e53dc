/*
 * Task contract for waiting on a result, labelled by operation text.
 */
package com.selretec.vimwrapper;

public interface IVimTask extends IVimManagedItem {

	void waitForResult(String operationText);

	void waitForResult(String operationText, VimClientlContext context);
}
