/*
 * Declares a single notification that the active audio device has changed, carrying the provider
 * that reported it. Its private proxy wraps a native handle and forwards that notification,
 * provider included, to native code. The handle is released once, through explicit destroy or
 * finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallstatsSettingsProviderDelegate {
  abstract public void didChangedActiveAudioDevice(ICallstatsSettingsProvider provider);
  private static final class CppProxy extends ICallstatsSettingsProviderDelegate
  {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // A zero handle is rejected so the forwarded notification never runs against an empty
      // reference.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      // getAndSet returns the old value, so only the first caller sees false and performs the
      // release.
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public void didChangedActiveAudioDevice(ICallstatsSettingsProvider provider)
    {
      native_didChangedActiveAudioDevice(this.nativeRef, provider);
    }
    private native void native_didChangedActiveAudioDevice(long _nativeRef, ICallstatsSettingsProvider provider);
  }
}
