/*
 * Gives the server tests one place to get connection settings and a login, plus a lookup of a
 * host's network by exact name, which returns null when no network matches. The settings are read
 * once, when the class loads, so changing a property later in a run has no effect.
 */
package com.selretec.vimwrapper;

/**
 * Where the tests find the stand-in server: system properties vim.host, vim.port, vim.user,
 * vim.password, else the environment's VCSIM_HOST, VCSIM_PORT, VCSIM_USER, VCSIM_PASSWORD, else
 * this machine's defaults.
 */
final class StandIn {

	static final String HOST = setting("vim.host", "VCSIM_HOST", "127.0.0.1");
	static final int PORT = Integer.parseInt(setting("vim.port", "VCSIM_PORT", "8989"));
	static final String USER = setting("vim.user", "VCSIM_USER", "user");
	static final String PASSWORD = setting("vim.password", "VCSIM_PASSWORD", "pass");

	private StandIn() {
	}

	private static String setting(String property, String variable, String fallback) {
		// A system property wins over the environment variable, and an empty value counts as
		// unset, so the fallback applies.
		String value = System.getProperty(property, System.getenv(variable));
		return (value == null || value.isEmpty()) ? fallback : value;
	}

	static VimService login() {
		return VimServiceFactory.loginNoRetry(HOST, PORT, USER, PASSWORD);
	}

	static IVimNetwork network(IVimHost host, String name) {
		for (IVimNetwork network : host.retrieveNetworks()) {
			if (network.getName().equals(name)) {
				return network;
			}
		}
		return null;
	}
}
