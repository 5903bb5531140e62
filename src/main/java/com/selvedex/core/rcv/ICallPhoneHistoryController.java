/*
 * Exposes a phone history list through an abstract API whose private proxy holds a native handle.
 * The proxy passes that handle with each call to a matching native method and returns the native
 * result unchanged, so no list is kept in Java. The handle is released once, either through the
 * explicit destroy method or when the proxy is finalized.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * * Phone|list manager.*/
public abstract class ICallPhoneHistoryController {
  /**
   * * add phone to history.*/
  abstract public boolean addPhoneToHistory(String phone);
  /**
   * * clear history*/
  abstract public void clearHistory();
  /**
   * * get phone number list.*/
  abstract public java.util.ArrayList<String> getHistoryList(int size);
  private static final class CppProxy extends ICallPhoneHistoryController
  {
    /**
     * Flips to true on the first destroy so nativeDestroy runs at most once, even when explicit
     * destroy and finalize both run or race across threads.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // A zero handle is refused here because every forwarded call would otherwise pass it to
      // native code.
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
    public java.util.ArrayList<String> getHistoryList(int size)
    {
      return native_getHistoryList(this.nativeRef, size);
    }
    private native java.util.ArrayList<String> native_getHistoryList(long _nativeRef, int size);
    @Override
    public void clearHistory()
    {
      native_clearHistory(this.nativeRef);
    }
    private native void native_clearHistory(long _nativeRef);
    @Override
    public boolean addPhoneToHistory(String phone)
    {
      return native_addPhoneToHistory(this.nativeRef, phone);
    }
    private native boolean native_addPhoneToHistory(long _nativeRef, String phone);
  }
}
