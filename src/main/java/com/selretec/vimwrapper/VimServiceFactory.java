/*
 * Creates VimService wrappers that are logged in to a server's SDK endpoint, and logs them out
 * again. login retries loginNoRetry, which takes a port from VimPortPool, wraps it and runs
 * _login. reLogin retries _login on the port a wrapper already holds. _login points the port's
 * request context at the server, reads the service content through the fixed ServiceInstance
 * reference, logs in through its session manager and then hands the content to the wrapper.
 */
package com.selretec.vimwrapper;

import com.selretec.utils.retry.IErrorFilter;
import com.selretec.utils.retry.SimpleRetry;
import com.selretec.utils.retry.ThrowableTypeErrorFilter;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.xml.ws.BindingProvider;

import org.apache.commons.logging.Log;

import vim25.ManagedObjectReference;
import vim25.ServiceContent;
import vim25.VimPortType;

/**
 * Creates logged-in VimService wrappers
 *
 */
public class VimServiceFactory {

	// VIM Service Instance
	private static final ManagedObjectReference SVC_INST_REF = new ManagedObjectReference();
	/**
	 * Used as both the type and the value of the ServiceInstance reference set up below and
	 * rebuilt in logout.
	 */
	private static final String SVC_INST_NAME = "ServiceInstance";

	/* static initializer: certificates and host names are checked by the JVM's defaults, so a
	 * server with a self-signed certificate must be in the trust store (javax.net.ssl.trustStore) */
	static {
		SVC_INST_REF.setType(SVC_INST_NAME);
		SVC_INST_REF.setValue(SVC_INST_NAME);
	}


	/**
	 * Precondition: the wrapper already holds a port. A null port fails inside the try below and
	 * is reported as VimLoginFailed, like every other failure here.
	 */
	private static void _login(VimService vimServiceWrapper, String serverAddress, Integer port, String userName, String password) {

		// Build the specification of our endpoint's address
		String hostPort = serverAddress;
		if (null != port && port.intValue() > 0) {
			hostPort += (":" + port);
		}
		String url = "https://" + hostPort + "/sdk/vimService";

		try {
			// Now that we've specified the bare essentials, it's time to create our connection
			VimPortType vimPort = vimServiceWrapper.getVim();
			// Get Binding Information from VimService
			Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();

			// Store our bare essentials in the request context configuration
			ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
			// Keeping the session on this port means later calls through the same port run in the
			// logged-in session.
			ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);

			// Get the Service Instance's Service Content object
			ServiceContent serviceContent = vimPort.retrieveServiceContent(SVC_INST_REF);
			// Establish a username/password combination using the Service Content's session manager
			// This will log us in
			vimPort.login(serviceContent.getSessionManager(), userName, password, "");
			// The server address and service content are stored only after login succeeded, so a
			// failed attempt leaves the wrapper's earlier values in place.
			vimServiceWrapper.setServerAddress(serverAddress);
			// Now initialize the VimService object with the needed Service Content
			vimServiceWrapper.initWithServiceContent(serviceContent);
		} catch (Exception e) {
			// The message combines hostPort and the cause's message, for example "Error connecting
			// to Vim Service at host:443: ...".
			String msg = "Error connecting to Vim Service at " + hostPort + ": " + e.getMessage(); 
			throw new VimLoginFailed(msg);
		}

	}
	/**
	 * Build a VIM Service wrapper object and perform underlying VIM service
	 * login with addressing and credential information. Returns a
	 * VimService object (wrapper) with all VIM-related state represented,
	 * or throws an exception
	 * @param serverAddress server to connect to
	 * @param port port # to use
	 * @param userName credential/login
	 * @param password credential/password
	 * @param logger so the VimService can be connected to our logging class
	 * @return The VimService object/wrapper configured to communicate
	 * with the given server
	 */
	public static VimService login(String serverAddress, Integer port, String userName, String password, Log logger) {

		// Each attempt calls loginNoRetry, so each attempt takes its own port from the pool.
		Callable<VimService> task = new Callable<VimService>() {
			@Override
			public VimService call() {
				return loginNoRetry(serverAddress, port, userName, password);
			}
		};
		
		// SimpleRetry receives this filter over VimLoginFailed together with the arguments 10 and
		// 5, whose meaning SimpleRetry defines.
		IErrorFilter errorFilter = new ThrowableTypeErrorFilter(new Class[]{VimLoginFailed.class});
	
		SimpleRetry<VimService> retrier = new SimpleRetry<VimService>(task, 10, 5, "VIM login failed after multiple attempts", errorFilter);
		
		VimService vimService = retrier.retry();
		
		// The logger is attached only after a successful attempt, so it is not set on the wrapper
		// during login itself.
		vimService.setLogger(logger);

		return vimService;
	}

	/**
	 * Build a VIM Service wrapper object and perform underlying VIM service
	 * login with addressing and credential information. Returns a
	 * VimService object (wrapper) with all VIM-related state represented,
	 * or throws an exception
	 * @param serverAddress server to connect to
	 * @param port port # to use
	 * @param userName credential/login
	 * @param password credential/password
	 * @return The VimService object/wrapper configured to communicate
	 * with the given server
	 */
	public static VimService loginNoRetry(String serverAddress, Integer port, String userName, String password) {

		// This is the object through which we will be communicating, our VIM API wrapper
		VimService vimServiceWrapper = null;

		/* Start with getting a VimPort from Pool */
		VimPortType vimPort = VimPortPool.getFreeVimPort();
		// A null port is turned into VimLoginFailed here, before any wrapper is created.
		if (null == vimPort) {
			throw new VimLoginFailed("VimServiceFactory:  getFreeVimPort() returned NULL");
		}

		vimServiceWrapper = new VimService();
		// The port must be set before _login, which reads it back through getVim.
		vimServiceWrapper.setVim(vimPort);

		_login(vimServiceWrapper, serverAddress, port, userName, password);

		return vimServiceWrapper;
	}


	/**
	 * Method to log out of the associated vInfra service; errors are ignored.
	 */
	public static void  logout(VimService thisVimService)
	{
		try {

			// Builds a new reference with the same type and value as SVC_INST_REF. Any exception,
			// including one caused by a null wrapper or a null port, ends in the empty catch.
			ManagedObjectReference siMOR = new ManagedObjectReference();

			siMOR.setValue(SVC_INST_NAME);
			siMOR.setType(SVC_INST_NAME);
			// The session manager is looked up again from the service content, so logout needs
			// nothing stored from login.
			ManagedObjectReference sessionMOR = thisVimService.getVim().retrieveServiceContent(siMOR).getSessionManager();
			thisVimService.getVim().logout(sessionMOR);
		} catch (Exception e) {
		}
	}

	/**
	 * Like the 'login()' method but performs a re-login on the given
	 * object with the given data
	 * @param vimService VimService wrapper object to re-login to
	 * @param serverAddress server to connect to
	 * @param port port # to use
	 * @param userName credential/login
	 * @param password credential/password
	 */
	public static void reLogin(VimService vimService, String serverAddress, int port, String userName, String password) {
		/* Use the VimPort already held by the wrapper */
		final VimPortType vimPort = vimService.getVim();
		// A missing port fails here, before any retry is set up.
		if (null == vimPort) {
			throw new VimLoginFailed("VimServiceFactory:  getVim() returned NULL");
		}
		
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// The int port is boxed for _login, so 0 or a negative value leaves the port out
				// of the URL, as in login.
				_login(vimService, serverAddress, port, userName, password);

			}
		};
		
		IErrorFilter errorFilter = new ThrowableTypeErrorFilter(new Class[]{VimLoginFailed.class});
		
		// Uses the same arguments and filter as login, wrapped for a task that returns no result.
		SimpleRetry<Object> retrier = SimpleRetry.fromRunnable(task, 10, 5, "VIM login failed after multiple attempts", errorFilter);
		
		retrier.retry();

	}

}
