/*
 * Controls a camera preview: fetching its preview source, enabling a camera by id, disabling it,
 * and closing with a flag. The private proxy forwards each call with its stored native handle to a
 * native method and returns the native result unchanged, so no camera state is kept in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * *
 * camera preview controller interface. */
public abstract class ICameraPreviewSourceUiController {
  abstract public IVideoPreviewSource getCameraPreviewSource();
  abstract public void enable(String cameraId);
  abstract public void disable();
  /**
   * The rungll flag is passed through untouched; Java does not act on it.
   */
  abstract public void close(boolean rungll);
  private static final class CppProxy extends ICameraPreviewSourceUiController
  {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // Rejecting zero here guarantees that every later forwarded call has a nonzero handle to
      // pass.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public IVideoPreviewSource getCameraPreviewSource()
    {
      // Each call asks native code again; the proxy caches no preview source.
      return native_getCameraPreviewSource(this.nativeRef);
    }
    private native IVideoPreviewSource native_getCameraPreviewSource(long _nativeRef);
    @Override
    public void enable(String cameraId)
    {
      native_enable(this.nativeRef, cameraId);
    }
    private native void native_enable(long _nativeRef, String cameraId);
    @Override
    public void disable()
    {
      native_disable(this.nativeRef);
    }
    private native void native_disable(long _nativeRef);
    @Override
    public void close(boolean rungll)
    {
      native_close(this.nativeRef, rungll);
    }
    private native void native_close(long _nativeRef, boolean rungll);
  }
}
