/*
 * Connects a surface delegate's lifecycle callbacks to a GpuViewRenderer and drives frames through
 * RenderController. When the surface is created it is bound asynchronously, and when it is
 * released it goes through the renderer in two steps. Each frame first prepares the GL viewport
 * and blending, and each frame end swaps buffers.
 */
package com.ixlevan.gl.view;

import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ixlevan.util.Logger2;
import com.ixlevan.util.video.Size2;
import com.ixlevan.gl.core.BlendMode;
import com.ixlevan.gl.core.GpuViewRenderer;
import com.ixlevan.gl.core.SurfaceDelegate;

public final class GlSurfaceController extends RenderController implements SurfaceDelegate.SurfaceCallback {

	private final GpuViewRenderer<?> renderer;

	public GlSurfaceController(SurfaceDelegate<?, ?> surface, RenderSurface view, GpuViewRenderer<?> renderer) {
		super(view);
		this.renderer = renderer;
		surface.observeSurface(renderer, this);
	}

	@Override
	public void onSurfaceCreated(com.ixlevan.gl.core.RenderSurface<?> surface) {
		Logger2.logDebug("GLHoldSurfaceViewRoot", "onSurfaceCreated, post bind surface");
		renderer.applySurfaceAsync(surface);
	}

	private void onSurfaceReleased(com.ixlevan.gl.core.RenderSurface surface,
			com.ixlevan.gl.core.RenderSurface parent) {
		renderer.releaseSurface(surface);
	}

	@Override
	public void onSurfaceReleased(com.ixlevan.gl.core.RenderSurface<?> surface) {
		// releaseSurfaceThen receives a callback that takes a parent surface and then calls the
		// private overload, which in turn calls releaseSurface.
		renderer.releaseSurfaceThen(surface,
				(parent) -> onSurfaceReleased(surface, parent));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return dispatchTouch(event);
	}

	@Override
	protected BlendMode getBlendMode(Size2<Integer> viewport) {
		// Clears color, sizes the viewport to the full surface and enables blending before the
		// base class picks the blend mode. renderFrame calls this at the start of every frame.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glViewport(0, 0, viewport.width, viewport.height);
		GLES20.glEnable(GLES20.GL_BLEND);
		return super.getBlendMode(viewport);
	}

	@Override
	protected void onFrameEnd() {
		// Called from renderFrame's finally block, so buffers are swapped even when no node is set
		// or rendering throws.
		renderer.swapBuffers();
	}
}
