/*
 * Keeps a bounded queue of ready VimPortType stubs so that callers need not wait for one to be
 * built. getFreeVimPort calls init once under the class lock and takes a port without blocking. If
 * the queue is empty it builds a port inline. In both cases it orders one replacement, which the
 * worker threads build and put into the queue.
 */
package com.selretec.vimwrapper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import vim25.VimPortType;

/**
 * Pool of pre-created VimPortType objects, refilled in the background
 *
 */
public class VimPortPool {

	/* static vars */
	private static boolean isInited = false;
	public static int INITIAL_QUEUE_SIZE = 5;
	public static BlockingQueue <VimPortType> portQueue = null;
	public static int THREAD_COUNT = 2;
	public static ExecutorService threadPool = null;

	/**
	 * Takes a port from the pool, or creates one when the pool has none ready, and orders a
	 * replacement
	 * @return a free VimPortType object
	 */
	public static VimPortType getFreeVimPort() {
		VimPortType vimPort = null;
		synchronized (VimPortPool.class) {
			if (false == isInited || null == portQueue || null == threadPool) {
				init(INITIAL_QUEUE_SIZE, THREAD_COUNT);
				isInited = true;
			}
		}

		// poll returns null at once when the queue is empty, and the caller then builds a port on
		// its own thread.
		vimPort = portQueue.poll();
		if (null == vimPort) {
			vimPort = new vim25.VimService().getVimPort();
		}
		threadPool.submit(new VimPortOrder());

		return vimPort;
	}

	/**
	 * Creates the queue and thread pool and orders the initial ports
	 * @param initialOrderCount
	 * @param threadCount
	 */
	public static void init(int initialOrderCount, int threadCount) {

		// The capacity equals the initial order count, so with the defaults at most 5 ports wait
		// in the queue.
		portQueue = new LinkedBlockingQueue<VimPortType>(initialOrderCount);
		threadPool = Executors.newFixedThreadPool(threadCount);

		for (int i = 0; i < initialOrderCount; i++) {
			threadPool.submit(new VimPortOrder());
		}
	}

	/**
	 * Add a new VimPort to the queue
	 */
	public static void submitNewVimPort() {
		try {
			vim25.VimService vimService = new vim25.VimService();
			VimPortType vimPort = vimService.getVimPort();
			// put blocks the worker while the queue is full. An interrupt or a failed construction
			// becomes a RuntimeException, which submit stores in the returned Future; that Future
			// is not kept.
			portQueue.put(vimPort);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * Shuts down the thread pool that creates new ports
	 */
	public static void uninit() {
		// shutdownNow interrupts running workers, including any that are blocked in put.
		threadPool.shutdownNow();
	}
}
