/*
 * Base class for content drawn by a RenderController. The controller attaches and detaches the
 * node, measures it, forwards touches to it and calls render on every frame. GL work given to
 * dispatchTask runs at once through the display when the caller is already on the render thread.
 * Otherwise it is queued under the controller lock and run at the start of the next render.
 */
package com.ixlevan.gl.view;

import android.view.MotionEvent;

import com.ixlevan.gl.core.GlCanvas;
import com.ixlevan.gl.core.GlRenderListener;
import com.ixlevan.gl.core.GpuRenderContext;

import java.util.HashSet;

public abstract class RenderNode {

	private boolean attached = false;
	private RenderController controller;
	private GpuRenderContext display;
	private final HashSet<GlRenderListener> pendingTasks = new HashSet<>();

	protected void onAttach(RenderController controller) {
	}

	protected void onDetach() {
	}

	protected abstract void onMeasure(int wms, int hms);

	protected abstract void onViewportChanged(int x, int y, int width, int height, int totalWidth, int totalHeight);

	protected abstract void onLayout(int widthMs, int heightMs);

	protected abstract void onDrawFrame(GlCanvas frame);

	protected abstract boolean onTouchEvent(MotionEvent event);

	final void attach(RenderController controller) {
		attached = true;
		this.controller = controller;
		// The display is cached before onAttach so dispatchTask can check the render thread from
		// then on.
		this.display = controller.getDisplay();
		onAttach(controller);
	}

	final void detach() {
		attached = false;
		// onDetach runs only if a controller was set, so a node that was never attached gets no
		// callback.
		if (controller != null) {
			onDetach();
			this.display = null;
			this.controller = null;
		}
	}

	final void render(GlCanvas frame) {
		// Queued tasks run before onDrawFrame so the resources they prepare are ready for the
		// draw.
		if (!pendingTasks.isEmpty()) {
			for (GlRenderListener task : pendingTasks) {
				dispatchTask(task);
			}
			pendingTasks.clear();
		}
		onDrawFrame(frame);
	}

	final boolean dispatchTouch(MotionEvent event) {
		return onTouchEvent(event);
	}

	protected final void attachChild(RenderNode node) {
		// A child added while this node is detached is not attached here.
		if (attached) {
			node.attach(controller);
		}
	}

	protected final boolean isAttached() {
		return attached;
	}

	protected final void detachChild(RenderNode node) {
		node.detach();
	}

	protected final void runOnRenderThread(Runnable task) {
		// Without a controller the task runs on the calling thread with no lock held.
		if (controller != null) {
			controller.runLocked(task);
		} else {
			task.run();
		}
	}

	protected final void dispatchTask(GlRenderListener task) {
		if (display != null && display.isRenderThread()) {
			display.prepareAll(task);
		} else {
			postTask(task);
		}
	}

	private void enqueue(GlRenderListener task) {
		pendingTasks.add(task);
	}

	protected final void postTask(GlRenderListener task) {
		// Null tasks are ignored. Because pendingTasks is a set, a task that is already queued is
		// not added twice.
		if (task == null) {
			return;
		}
		runOnRenderThread(() -> {
			enqueue(task);
		});
	}

	protected void setVisible(boolean visible) {
		if (attached) {
			controller.onVisibilityChanged(visible);
		}
	}

	protected void requestFrame() {
		if (attached) {
			controller.requestFrame();
		}
	}
}
