/*
 * Manages a pair code and its setting: a delegate hook, query and hide operations that report
 * through an IPairCodeSettingCallback, a validity check for a code, and getters and a setter for
 * the setting's state. The private proxy sends each call with its native handle to one native
 * method and returns the native answer directly, so Java stores none of this state. Reads such as
 * getPairCodeSetting reflect only what native code holds at the moment of the call.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientPairCodeUiController {
  abstract public void setDelegate(IClientPairCodeDelegate delegate);
  abstract public void queryPairCodeSetting(IPairCodeSettingCallback callback);
  /**
   * The code string reaches native code unmodified; Java applies no format or length rule before
   * the check.
   */
  abstract public boolean validPairCode(String code);
  abstract public boolean isPairCodeSettingEnable();
  abstract public void hidePairCode(IPairCodeSettingCallback callback);
  abstract public void enablePairCodeSetting(boolean enable);
  /**
   * Backed by its own native method, separate from isPairCodeSettingEnable; nothing in Java ties
   * the two values together.
   */
  abstract public boolean getPairCodeSetting();
  abstract public boolean canShowPairCodeSetting();
  abstract public String getPairCode();
  private static final class CppProxy extends IClientPairCodeUiController
  {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // A zero handle is refused so no forwarded call can reach native code with it.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      // Only the first caller releases the native handle; later calls, including the one from
      // finalize, find the flag already set and skip it.
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public void setDelegate(IClientPairCodeDelegate delegate)
    {
      native_setDelegate(this.nativeRef, delegate);
    }
    private native void native_setDelegate(long _nativeRef, IClientPairCodeDelegate delegate);
    @Override
    public void queryPairCodeSetting(IPairCodeSettingCallback callback)
    {
      // Returns void, so the queried setting can only come back through the callback or the
      // delegate.
      native_queryPairCodeSetting(this.nativeRef, callback);
    }
    private native void native_queryPairCodeSetting(long _nativeRef, IPairCodeSettingCallback callback);
    @Override
    public boolean validPairCode(String code)
    {
      return native_validPairCode(this.nativeRef, code);
    }
    private native boolean native_validPairCode(long _nativeRef, String code);
    @Override
    public boolean isPairCodeSettingEnable()
    {
      return native_isPairCodeSettingEnable(this.nativeRef);
    }
    private native boolean native_isPairCodeSettingEnable(long _nativeRef);
    @Override
    public void hidePairCode(IPairCodeSettingCallback callback)
    {
      native_hidePairCode(this.nativeRef, callback);
    }
    private native void native_hidePairCode(long _nativeRef, IPairCodeSettingCallback callback);
    @Override
    public void enablePairCodeSetting(boolean enable)
    {
      // Changes the setting in native code only; later getters read the value back from there
      // rather than from a Java field.
      native_enablePairCodeSetting(this.nativeRef, enable);
    }
    private native void native_enablePairCodeSetting(long _nativeRef, boolean enable);
    @Override
    public boolean getPairCodeSetting()
    {
      return native_getPairCodeSetting(this.nativeRef);
    }
    private native boolean native_getPairCodeSetting(long _nativeRef);
    @Override
    public boolean canShowPairCodeSetting()
    {
      return native_canShowPairCodeSetting(this.nativeRef);
    }
    private native boolean native_canShowPairCodeSetting(long _nativeRef);
    @Override
    public String getPairCode()
    {
      return native_getPairCode(this.nativeRef);
    }
    private native String native_getPairCode(long _nativeRef);
  }
}
