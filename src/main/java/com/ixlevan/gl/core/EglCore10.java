package com.ixlevan.gl.core;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EglCore on javax.microedition.khronos EGL10.
 */
public final class EglCore10 extends EglCore<EGLSurface> {
    private final EGLContext sharedContext;
    private final EGL10 egl = (EGL10) EGLContext.getEGL();
    private EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLConfig config;

    public EglCore10(EGLContext sharedContext) {
        this.sharedContext = sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext;
    }

    @Override
    protected boolean init() {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            return false;
        }
        int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            return false;
        }
        config = configs[0];
        context = egl.eglCreateContext(display, config, sharedContext, new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        return context != null && context != EGL10.EGL_NO_CONTEXT;
    }

    @Override
    protected EGLSurface newWindowSurface(Object window) {
        EGLSurface s = egl.eglCreateWindowSurface(display, config, window, new int[]{EGL10.EGL_NONE});
        return s == EGL10.EGL_NO_SURFACE ? null : s;
    }

    @Override
    protected EGLSurface newPbufferSurface(int width, int height) {
        EGLSurface s = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        return s == EGL10.EGL_NO_SURFACE ? null : s;
    }

    @Override
    protected void destroySurface(EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }

    @Override
    protected boolean makeCurrent(EGLSurface surface) {
        return egl.eglMakeCurrent(display, surface, surface, context);
    }

    @Override
    protected void makeNothingCurrent() {
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    }

    @Override
    protected boolean swap(EGLSurface surface) {
        return egl.eglSwapBuffers(display, surface);
    }

    @Override
    public void release() {
        if (display == EGL10.EGL_NO_DISPLAY) return;
        makeNothingCurrent();
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
    }
}
