/*
 * Generic retry loop around a Callable; fromRunnable adapts a Runnable by returning null. Every
 * failure passes through the error filter, and only accepted failures lead to a pause and another
 * attempt.
 */
package com.selretec.utils.retry;

import java.util.concurrent.Callable;

/**
 * Runs a task until it succeeds or the attempts run out, waiting between attempts. An error that
 * the filter rejects is thrown at once; when every attempt failed, retry() throws with the failure
 * message and the last error as cause.
 */
public class SimpleRetry<T> {

	private final Callable<T> task;
	private final int attempts;
	private final int secondsBetween;
	private final String failureMessage;
	private final IErrorFilter errorFilter;

	public SimpleRetry(Callable<T> task, int attempts, int secondsBetween, String failureMessage, IErrorFilter errorFilter) {
		this.task = task;
		this.attempts = attempts;
		this.secondsBetween = secondsBetween;
		this.failureMessage = failureMessage;
		this.errorFilter = errorFilter;
	}

	public static SimpleRetry<Object> fromRunnable(Runnable task, int attempts, int secondsBetween, String failureMessage,
			IErrorFilter errorFilter) {
		return new SimpleRetry<Object>(new Callable<Object>() {
			@Override
			public Object call() {
				task.run();
				return null;
			}
		}, attempts, secondsBetween, failureMessage, errorFilter);
	}

	public T retry() {
		Exception lastError = null;
		for (int attempt = 1; attempt <= attempts; attempt++) {
			try {
				return task.call();
			} catch (Exception e) {
				if (!errorFilter.isRetriable(e)) {
					// Checked exceptions are wrapped in RuntimeException, so retry() declares
					// nothing.
					throw (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
				}
				lastError = e;
			}
			// There is no pause after the last attempt. With attempts 3 and secondsBetween 2,
			// three failures wait 2 s twice, 4 s in all.
			if (attempt < attempts) {
				try {
					Thread.sleep(secondsBetween * 1000L);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and stops retrying; control falls through to the
					// failure exception.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		// With attempts of zero or less, the task never runs and the cause is null.
		throw new RuntimeException(failureMessage, lastError);
	}
}
