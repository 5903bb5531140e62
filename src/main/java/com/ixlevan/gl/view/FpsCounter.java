/*
 * Counts frames from any thread and, once per interval scheduled through the subclass's
 * postDelayed, reports the frames per second to onFpsMeasured.
 */
package com.ixlevan.gl.view;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class FpsCounter {
	private AtomicInteger frameCount = new AtomicInteger();
	private long lastFrameMillis = 0;

	private final long intervalMillis;
	private final Runnable frameTask;

	public FpsCounter(long interval) {
		frameTask = () -> {
			measure();
		};
		intervalMillis = interval;
		postDelayed(frameTask, interval);
	}

	public final void countFrame() {
		frameCount.incrementAndGet();
	}

	private void measure() {
		final long frames = frameCount.getAndSet(0);
		final long millis = System.currentTimeMillis();
		// The frame count is scaled to per second before being divided by the elapsed
		// milliseconds, so 30 frames over 500 ms gives 30000 / 500 = 60.
		final float fps = 1e3f * frames;
		try {
			onFpsMeasured(fps / (millis - lastFrameMillis));
            lastFrameMillis = millis;
		} finally {
            // Rescheduling sits in finally, so measuring continues even if onFpsMeasured throws.
            postDelayed(frameTask, intervalMillis);
		}
	}

	protected abstract void onFpsMeasured(float fps);
	
	protected abstract void postDelayed(Runnable task, long delay);
}
