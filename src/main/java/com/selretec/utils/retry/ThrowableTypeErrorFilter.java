/*
 * Error filter that compares an error with a fixed list of types. Subclasses match through
 * isInstance, and an empty array rejects every error.
 */
package com.selretec.utils.retry;

/**
 * Accepts an error for retry when it is an instance of one of the given types.
 */
public class ThrowableTypeErrorFilter implements IErrorFilter {

	private final Class<?>[] retriableTypes;

	public ThrowableTypeErrorFilter(Class<?>[] retriableTypes) {
		this.retriableTypes = retriableTypes;
	}

	@Override
	public boolean isRetriable(Throwable error) {
		for (Class<?> type : retriableTypes) {
			if (type.isInstance(error)) {
				return true;
			}
		}
		return false;
	}
}
