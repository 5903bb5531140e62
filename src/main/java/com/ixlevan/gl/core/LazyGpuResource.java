/*
 * Holds one GL object name that is created on first demand. ensureReady runs initResource under a
 * lock until it succeeds and then counts the resource through its listener; release frees the
 * resource, resets the name and removes it from the count.
 */
package com.ixlevan.gl.core;

import java.util.concurrent.locks.ReentrantLock;

public abstract class LazyGpuResource implements GlRenderListener {

	protected final int[] value = new int[1];
	private final ReentrantLock lock;
	private final GlObjectTypes.ResourceType resourceListener;

	private boolean ready;

	public LazyGpuResource() {
		this.ready = false;
		this.lock = new ReentrantLock();
		this.resourceListener = createListener();
		// Integer.MIN_VALUE means that no GL name is held; release restores it.
		value[0] = Integer.MIN_VALUE;
	}

	/**
	 * Marks the resource ready without calling initResource or the listener's acquire.
	 */
	public final void setValue(int value) {
		this.value[0] = value;
		this.ready = true;
	}

	public final int getValue() {
		return value[0];
	}

	protected abstract GlObjectTypes.ResourceType createListener();
	
	@Override
	public final boolean ensureReady() {
		ReentrantLock l = this.lock;
		try {
			l.lock();
			if (this.ready) return true;
			this.ready = initResource();
			if (this.ready) resourceListener.acquire();
			return ready;
		} finally {
			l.unlock();
		}
	}
	
	@Override
	public final void release() {
		ReentrantLock l = this.lock;
		try {
			l.lock();
			freeResource();
			value[0] = Integer.MIN_VALUE;
			this.ready = false;
			resourceListener.release();
		} finally {
			l.unlock();
		}
	}

	protected abstract boolean initResource();

	protected abstract void freeResource();
	
}
