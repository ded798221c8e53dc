/*
 * Call context with the given timeout that marks calls as not retriable and never reports the
 * client as stopping.
 */
package com.selretec.vimwrapper;

   class VimComputeResourceContext extends VimClientlContext {
			
			public VimComputeResourceContext(int timeoutInSeconds)
					{
						super(timeoutInSeconds);
					}
			
			@Override
			public boolean isRetriableCall()
			{
				return false;
			}
			
			@Override
			public boolean IsVimClientStopping()
			{
				return false;
			}
			
   }
