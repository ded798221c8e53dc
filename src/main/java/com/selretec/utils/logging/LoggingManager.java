/*
 * Thin helper returning LogFactory's logger for a class; VimService takes its default logger from
 * it.
 */
package com.selretec.utils.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hands out the Commons Logging logger of a class.
 */
public class LoggingManager {

	public static Log getStaticLogger(Class<?> owner) {
		return LogFactory.getLog(owner);
	}
}
