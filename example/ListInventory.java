/*
 * Command-line sample. It resolves four connection settings and logs in through VimServiceFactory,
 * then walks every host from getRootHostsMap, printing its CPU count and memory, its datastores
 * with free space and its VMs with power state. Hosts come from a HashMap, so their print order is
 * not fixed.
 */
import com.selretec.vimwrapper.IVimDatastore;
import com.selretec.vimwrapper.IVimHost;
import com.selretec.vimwrapper.IVimVm;
import com.selretec.vimwrapper.VimPortPool;
import com.selretec.vimwrapper.VimService;
import com.selretec.vimwrapper.VimServiceFactory;

import org.apache.commons.logging.LogFactory;

/**
 * Logs in, prints each host with its datastores and VMs, and logs out. The server comes from the
 * system properties vim.host, vim.port, vim.user and vim.password, else the environment's
 * VCSIM_HOST, VCSIM_PORT, VCSIM_USER and VCSIM_PASSWORD, else the stand-in on this machine.
 */
public class ListInventory {

	private static String setting(String property, String variable, String fallback) {
		// A set system property always beats the environment variable, and an empty value counts
		// as unset. For example, vim.port set to an empty string gives 8989 even when VCSIM_PORT
		// holds another port.
		String value = System.getProperty(property, System.getenv(variable));
		return (value == null || value.isEmpty()) ? fallback : value;
	}

	public static void main(String[] args) {
		String host = setting("vim.host", "VCSIM_HOST", "127.0.0.1");
		// A non-numeric port throws NumberFormatException before any connection is tried.
		int port = Integer.parseInt(setting("vim.port", "VCSIM_PORT", "8989"));
		String user = setting("vim.user", "VCSIM_USER", "user");
		String password = setting("vim.password", "VCSIM_PASSWORD", "pass");
		try {
			VimService vimService = VimServiceFactory.login(host, port, user, password, LogFactory.getLog(ListInventory.class));
			for (IVimHost vimHost : vimService.getRootHostsMap().values()) {
				System.out.println("Host " + vimHost.getName() + " (" + vimHost.getNumOfCpu() + " CPUs, " + vimHost.getMemoryMB() + " MB)");
				for (IVimDatastore datastore : vimHost.retrieveDatastores()) {
					System.out.println("  Datastore " + datastore.getName() + " " + datastore.getUrl() + ", " + datastore.getFreeSpace() + " of "
							+ datastore.getCapacity() + " bytes free");
				}
				for (IVimVm vm : vimHost.retrieveVms()) {
					System.out.println("  VM " + vm.getName() + " " + vm.getPowerState());
				}
			}
			// Logout is reached only when the whole listing succeeded, while the finally block
			// runs VimPortPool.uninit after a failed login or listing too.
			VimServiceFactory.logout(vimService);
		} finally {
			VimPortPool.uninit();
		}
	}
}
