/*
 * Checks SimpleRetry with a filter that accepts only IllegalStateException. An accepted error is
 * retried until the count is spent and is then wrapped in a RuntimeException that carries the
 * given message. An early success ends the retries, and any other error escapes unwrapped after a
 * single call. The one-element array lets the lambdas count their calls.
 */
package com.selretec.utils.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SimpleRetryTest {

	private final IErrorFilter filter = new ThrowableTypeErrorFilter(new Class[] { IllegalStateException.class });

	@Test
	public void retriesAcceptedErrorsUpToTheCountAndThrowsOthersAtOnce() {
		int[] calls = { 0 };
		IllegalStateException retriable = new IllegalStateException("busy");
		try {
			SimpleRetry.fromRunnable(() -> {
				calls[0]++;
				throw retriable;
			}, 3, 0, "gave up", filter).retry();
			fail();
		} catch (RuntimeException e) {
			assertEquals("gave up", e.getMessage());
			assertSame(retriable, e.getCause());
		}
		// Three calls with a count of 3 show that the count is the total number of attempts, not
		// extra retries after the first.
		assertEquals(3, calls[0]);

		calls[0] = 0;
		assertEquals("done", new SimpleRetry<String>(() -> {
			if (++calls[0] < 2) {
				throw retriable;
			}
			return "done";
		}, 3, 0, "gave up", filter).retry());
		assertEquals(2, calls[0]);

		calls[0] = 0;
		IllegalArgumentException other = new IllegalArgumentException("bad");
		try {
			SimpleRetry.fromRunnable(() -> {
				calls[0]++;
				throw other;
			}, 3, 0, "gave up", filter).retry();
			fail();
		} catch (IllegalArgumentException e) {
			assertSame(other, e);
		}
		assertEquals(1, calls[0]);
	}
}
