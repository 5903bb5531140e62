/*
 * Runs a GpuRenderContext on its own HandlerThread through an EglCore, and every post, surface
 * switch and release goes through that thread's Handler. Construction starts the thread, creates a
 * 1x1 default surface and queues making it current, which in turn runs initialize. Other surfaces
 * are made current with applySurfaceAsync and given back with releaseSurfaceThen, which falls back
 * to the default surface. With a null EglCore every operation does nothing and returns null or
 * false.
 */
package com.ixlevan.gl.core;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixlevan.util.Logger2;
import java.util.function.Consumer;
import com.ixlevan.util.video.Size2;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public final class GpuViewRenderer<Surface> extends GpuRenderContext implements RenderSurface.SurfaceFactory<Surface> {

	private static final AtomicInteger threadCounter = new AtomicInteger(0);

	private final HandlerThread renderThread;
	private final Handler renderHandler;
	private final EglCore<Surface> eglCore;
	private final RenderSurface<Surface> defaultSurface;

	private volatile boolean released = false;
	private RenderSurface<?> currentSurface;

	private GpuViewRenderer(EglCore<Surface> eglCore, int priority) {
		// A null core gives flags of -1, in which bit 0x20 is set, so no shared vertex buffer is
		// registered.
		super(eglCore == null ? -1 : eglCore.getFlags());
		if (eglCore == null) {
			this.eglCore = null;
			this.defaultSurface = null;
			this.renderHandler = null;
			this.renderThread = null;
		} else {
			this.eglCore = eglCore;
			this.renderThread = new HandlerThread("GPUViewRenderThread-" + threadCounter.getAndIncrement(), priority);
			this.renderThread.start();
			this.renderHandler = new Handler(this.renderThread.getLooper());
			// The 1x1 surface keeps a context current when no window surface is attached; it is
			// created on the calling thread but made current on the render thread.
			this.defaultSurface = createSizedSurface(new Size2<>(1, 1));
			this.renderHandler.post(this::makeDefaultSurfaceCurrent);
		}
	}

	public static GpuViewRenderer<EGLSurface> createAndroidContext(EGLContext eglContext, int renderFlags, int renderThreadPriority) {
		return new GpuViewRenderer<>(createAndroidEglCore(eglContext, renderFlags), renderThreadPriority);
	}

	public static GpuViewRenderer<android.opengl.EGLSurface> createAndroidContext(android.opengl.EGLContext eglContext, int renderFlags, int renderThreadPriority) {
		return new GpuViewRenderer<>(createAndroidEglCore(eglContext, renderFlags), renderThreadPriority);
	}

	private void makeDefaultSurfaceCurrent() {
		Logger2.logDebug("GLSurfaceContext", "make current with default surface");
		if (eglCore.makeCurrent(defaultSurface, true)) {
			currentSurface = defaultSurface;
			initialize();
		}
	}

	public final RenderSurface<Surface> createSizedSurface(Size2<Integer> size) {
		return eglCore != null ? eglCore.createSizedSurface(size) : null;
	}

	@Override
	public final RenderSurface<Surface> createSurface(Object window, Size2<Integer> size) {
		return eglCore != null ? eglCore.createSurface(window, size) : null;
	}

	@Override
	public final void releaseSurface(RenderSurface<?> r) {
		if (!released && eglCore != null) {
			eglCore.releaseSurface(r);
		}
	}

	public final void releaseSurfaceThen(RenderSurface<?> r, Consumer<RenderSurface<?>> callback) {
		if (!released && eglCore != null) {
			renderHandler.post(() -> finishRelease(r, callback));
		}
	}

	/**
	 * If the released surface is the current one, fires onDestroy and switches back to the default
	 * surface before calling the callback, which runs on the render thread.
	 */
	private void finishRelease(RenderSurface r, Consumer callback) {
		if (currentSurface == r) {
			this.onDestroy();
			eglCore.makeCurrent(defaultSurface, true);
			currentSurface = defaultSurface;
		}
		callback.accept(r);
	}

	public final void applySurfaceAsync(RenderSurface<?> r) {
		if (!released && eglCore != null) {
			renderHandler.post(() -> applySurface(r));
		}
	}

	/**
	 * The surface becomes current and resize runs only if makeCurrent succeeds; resize passes the
	 * surface's size to sizeCallbacks.
	 */
	private void applySurface(RenderSurface f) {
		if (eglCore.makeCurrent(f, true)) {
			currentSurface = f;
			this.resize(f.size);
		}
	}

	/** Shows the frame drawn on the current surface. */
	public final void swapBuffers() {
		if (!released && eglCore != null) {
			eglCore.swapBuffers(currentSurface);
		}
	}

	public final void unbindCurrentSurface() {
		if (!released && eglCore != null) {
			eglCore.unbind(currentSurface);
		}
	}
	
	@Override
	public boolean postAtFront(Runnable task) {
		if (!released && eglCore != null) {
			return renderHandler.postAtFrontOfQueue(task);
		}
		return false;
	}

	@Override
	public boolean post(Runnable task) {
		// Returns false after onDispose or when there is no core, so the task is dropped and never
		// runs.
		if (!released && eglCore != null) {
			return renderHandler.post(task);
		}
		return false;
	}

	@Override
	public boolean cancel(Runnable task) {
		if (!released && eglCore != null) {
			renderHandler.removeCallbacks(task);
			return true;
		}
		return false;
	}

	@Override
	public boolean isRenderThread() {
		return renderThread == Thread.currentThread();
	}

	@Override
	protected void onDispose() {
		super.onDispose();
		if (eglCore != null) {
			released = true;
			renderHandler.removeCallbacksAndMessages(null);
			renderThread.quitSafely();
		}
	}

	@Override
	protected void onGlInit() {

	}

	@Override
	protected void onGlResize() {
		// Applied again on every surface switch, because applySurface calls resize.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_BLEND);
	}

	@Override
	protected void onGlDestroy() {

	}

	@Override
	protected void onGlRelease() {

		if (eglCore == null) return;

		GLES20.glUseProgram(0);
		eglCore.releaseContext();
		RenderSurface<?> surface = this.currentSurface;
		if (surface != defaultSurface && surface != null) {
			eglCore.releaseSurface(surface);
			this.currentSurface = null;
		}
		eglCore.releaseSurface(defaultSurface);
		eglCore.release();
	}
}
