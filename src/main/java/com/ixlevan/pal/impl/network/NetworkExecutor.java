/*
 * Fixed pool of ten threads shared by the network providers, singleton via a holder class; tasks
 * beyond ten wait in an unbounded queue.
 */
package com.ixlevan.pal.impl.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkExecutor extends ThreadPoolExecutor {

	private static final int NUM_THREADS = 10;

	private static class InstanceHolder {
		public static NetworkExecutor sInstance = new NetworkExecutor();
	}

	/**
	 * Returns singleton class instance
	 */
	public static NetworkExecutor getInstance() {
		return InstanceHolder.sInstance;
	}

	private NetworkExecutor() {
		// Core and maximum sizes are equal, so the zero keep-alive never retires a thread.
		super(NUM_THREADS, NUM_THREADS, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
