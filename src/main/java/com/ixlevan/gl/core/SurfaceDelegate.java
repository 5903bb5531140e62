/*
 * Links a platform view's surface lifecycle to a render-surface factory and a callback, which can
 * be registered before or after the surface becomes valid. The view subclass reports events
 * through doSurfaceValid, doSurfaceChanged and doSurfaceDestroyed, and observeSurface registers
 * the observers. Whichever of valid and observe comes second creates windowSurface and calls
 * onSurfaceCreated. On destruction the callback hears onSurfaceReleased before the factory frees
 * the surface. The object's monitor guards state changes, and surfaceSize doubles as the lock
 * around creating and releasing windowSurface.
 */
package com.ixlevan.gl.core;

import android.view.MotionEvent;

import com.ixlevan.util.Logger2;
import com.ixlevan.util.video.Size2;
import com.ixlevan.util.video.WeakHolder;

public abstract class SurfaceDelegate<View, NWindow> {

    protected final WeakHolder<View> windowHolder;

    /**
     * Updated in place rather than replaced, so this same object is handed to the factory on every
     * creation and also serves as a lock.
     */
    private final Size2<Integer> surfaceSize = new Size2<>(0, 0);
    private WeakHolder<SurfaceCallback> callbackHolder;
    private WeakHolder<RenderSurface.SurfaceFactory<?>> surfaceHolder;

    // 0: initial state, 1 created, 2 destroyed.
    private int surfaceState = 0;
    private RenderSurface<?> windowSurface;

    public SurfaceDelegate(View window) {
        this.windowHolder = WeakHolder.of(window);
    }

    /**
     * Replaces any earlier factory and callback. If the surface is already valid, it builds the
     * surface at once from createWindow() and the stored size, so a late observer still gets
     * onSurfaceCreated; otherwise creation waits for doSurfaceValid.
     */
    public final synchronized void observeSurface(RenderSurface.SurfaceFactory<?> surfaceFactory,
                                                  SurfaceCallback callback) {
        Logger2.logDebug("GLSurfaceDelegate", "observeSurface");
        this.callbackHolder = WeakHolder.of(callback);
        this.surfaceHolder = WeakHolder.of(surfaceFactory);
        if (surfaceState == 1) {
            Logger2.logDebug("GLSurfaceDelegate", "create window surface when surf is created");
            this.windowSurface = surfaceFactory.createSurface(createWindow(), surfaceSize);
            callback.onSurfaceCreated(windowSurface);
        }
    }

    protected boolean doTouchEvent(MotionEvent event) {
        // Read into a local because this method is not synchronized, so a concurrent
        // observeSurface cannot swap the holder between the null check and its use.
        WeakHolder<SurfaceCallback> callbackHolder = this.callbackHolder;
        if (callbackHolder == null) {
            return false;
        }
        // Returns false when the holder yields no callback; otherwise the callback's own answer
        // becomes the result.
        return callbackHolder.mapOr(it -> it.onTouchEvent(event), () -> false);
    }

    protected final synchronized void doSurfaceValid(Object window, int width, int height) {
        Logger2.logDebug("GLSurfaceDelegate", "doSurfaceValid", width, height);
        // State and size are recorded before checking for observers, so an observeSurface that
        // arrives later can create the surface from them.
        surfaceState = 1;
        this.surfaceSize.width = width;
        this.surfaceSize.height = height;

        // Creation needs both a factory and a callback, and both exist only after observeSurface
        // has run.
        if (surfaceHolder != null && callbackHolder != null) {
            surfaceHolder.ifPresent(surfaceFactory -> {
                this.createWindowSurface(window, surfaceFactory);
            });
        }
    }

    private void createWindowSurface(Object window, RenderSurface.SurfaceFactory<?> surfaceFactory) {
        synchronized (surfaceSize) {
            Logger2.logDebug("GLSurfaceDelegate", "create window surface");
            this.windowSurface = surfaceFactory.createSurface(window, this.surfaceSize);
            callbackHolder.ifPresent(this::notifyCreated);
        }
    }

    private void notifyCreated(SurfaceCallback callback) {
        callback.onSurfaceCreated(windowSurface);
    }

    /**
     * A size change releases the current surface and then creates a new one. For example, going
     * from 1080x1920 to 1920x1080 yields onSurfaceReleased followed by onSurfaceCreated with the
     * new size; the nested synchronized calls succeed because Java monitors are reentrant.
     */
    protected final synchronized void doSurfaceChanged(Object window, int width, int height) {
        doSurfaceDestroyed();
        doSurfaceValid(window, width, height);
    }

    protected final synchronized void doSurfaceDestroyed() {
        // Marked destroyed before the null check, so the state changes even when no surface was
        // ever created.
        surfaceState = 2;
        synchronized (surfaceSize) {
            if (this.windowSurface == null) {
                return;
            }

            this.surfaceHolder.ifPresent(this::releaseSurface);
            // Cleared only after the callback and the factory have seen the surface, so both
            // receive the live reference.
            this.windowSurface = null;
        }
    }

    private void releaseSurface(RenderSurface.SurfaceFactory<?> surfaceFactory) {
        // The callback is told first, while the surface still exists, and only then does the
        // factory free it.
        this.callbackHolder.ifPresent(this::destroyWindowSurface);
        surfaceFactory.releaseSurface(this.windowSurface);
    }

    private void destroyWindowSurface(SurfaceCallback callback) {
        callback.onSurfaceReleased(windowSurface);
    }

    /**
     * Supplies the native window handed to the factory when observeSurface arrives after the
     * surface is already valid.
     */
    protected abstract NWindow createWindow();

    /**
     * Receives surface lifecycle events and touch events; the value returned by onTouchEvent
     * becomes the result of doTouchEvent.
     */
    public interface SurfaceCallback {

        void onSurfaceCreated(RenderSurface<?> surface);

        void onSurfaceReleased(RenderSurface<?> surface);

        boolean onTouchEvent(MotionEvent event);
    }
}
