/*
 * Single-method predicate that SimpleRetry consults after each failed attempt.
 */
package com.selretec.utils.retry;

/**
 * Decides whether an error thrown by a retried task may be tried again.
 */
public interface IErrorFilter {

	boolean isRetriable(Throwable error);
}
