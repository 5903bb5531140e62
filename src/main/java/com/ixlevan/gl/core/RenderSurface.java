/*
 * Pairs a platform surface with its size and counts it in GlObjectTypes' surface tally: the
 * constructor acquires a count, and each call to deactivate releases one.
 */
package com.ixlevan.gl.core;

import com.ixlevan.util.video.Size2;

public abstract class RenderSurface<Surface> {

	public final Size2<Integer> size;
	public final Surface surface;

	private boolean active = true;

	public RenderSurface(Surface surface, Size2<Integer> size) {
		this.surface = surface;
		this.size = size;
		GlObjectTypes.ResourceKinds.surfaceType.acquire();
	}

	public void deactivate() {
		active = false;
		GlObjectTypes.ResourceKinds.surfaceType.release();
	}

	public boolean isActive() { return active; }

	public interface SurfaceFactory<Surface> {
	
		RenderSurface<Surface> createSurface(Object window, Size2<Integer> size);
	
		void releaseSurface(RenderSurface<?> r);
	
	}

}
