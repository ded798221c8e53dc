/*
 * Builds commons-logging loggers that append each message, stamped with time, level and name, to
 * directory/name.log, with any stack trace after it. The file is reopened in append mode and
 * closed for every message.
 */
package com.selretec.utils.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

/**
 * Creates named loggers that append to their own file.
 */
public class LoggingFactory {

	/**
	 * Indexed by SimpleLog's level numbers, TRACE at 1 through FATAL at 6, so slot 0 stays empty.
	 */
	private static final String[] LEVELS = { "", "TRACE", "DEBUG", "INFO", "WARN", "ERROR", "FATAL" };

	/**
	 * @return a Log named name that writes to directory/name.log
	 */
	public static Log create(String directory, String name) {
		File file = new File(directory, name + ".log");
		return new SimpleLog(name) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void log(int type, Object message, Throwable t) {
				// One lock shared by every logger from this factory keeps lines from different
				// threads from interleaving.
				synchronized (LoggingFactory.class) {
					try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
						writer.println(new Date() + " [" + LEVELS[type] + "] " + name + " - " + message);
						if (t != null) {
							t.printStackTrace(writer);
						}
					} catch (IOException e) {
						// When the file cannot be opened, SimpleLog's own output takes the message
						// instead.
						super.log(type, message, t);
					}
				}
			}
		};
	}
}
