package com.selretec.utils.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

/**
 * Creates named loggers that append to their own file.
 */
public class LoggingFactory {

	/**
	 * @return a Log named name that writes to directory/name.log
	 */
	public static Log create(String directory, String name) {
		File file = new File(directory, name + ".log");
		return new SimpleLog(name) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void write(StringBuffer buffer) {
				synchronized (file) {
					try (FileWriter writer = new FileWriter(file, true)) {
						writer.write(buffer.append(System.lineSeparator()).toString());
					} catch (IOException e) {
						System.err.println(buffer);
					}
				}
			}
		};
	}
}
