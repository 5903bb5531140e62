/*
 * Declares the account phone-calling API: loading, placing and hanging up calls, reading the
 * current status and phone, number lookup and formatting, and access to the history controller. A
 * private proxy implements it by passing its native handle and the arguments to one native method
 * per call. Calls that take an ICallPhoneCallback return void, so their outcome can only come back
 * through that callback or the delegate, while the getters return the native value directly. The
 * proxy keeps no state besides the handle and a one-time release flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * *
 * The manager of phone for account. */
public abstract class ICallPhoneUiController {
  /**
   * Returns nothing and takes no callback, so any effect of loading shows only through later
   * getters or the delegate.
   */
  abstract public void load();
  /**
   * * set delegate.*/
  abstract public void setDelegate(ICallPhoneDelegate delegate);
  /**
   * * make phone call.*/
  abstract public void call(String phone,boolean therr,String from,ICallPhoneCallback callback);
  /**
   * * hang up; result is reported through the callback.*/
  abstract public void hangup(ICallPhoneCallback callback);
  /**
   * Read fresh from native code on every call; the proxy caches no status between calls.
   */
  abstract public CallPhoneStatus getCurrentStatus();
  /**
   * * get the current phone.*/
  abstract public XCallPhone getCurrentPhone();
  abstract public String getDefaultHomeCountryCallingcode();
  abstract public PhoneNumberModel getCallPhoneNumber(String phone);
  abstract public PhoneNumberModel getMyPhone();
  /**
   * * phone history controller.*/
  abstract public ICallPhoneHistoryController getHistoryController();
  abstract public String formatPhoneNumberWithCode(String phone);
  abstract public String formatPhoneNumberWithoutCode(String countriecode,String localphone);
  private static final class CppProxy extends ICallPhoneUiController
  {
    /**
     * Guards the one-time release of nativeRef; getAndSet makes the check and the set a single
     * atomic step.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    /**
     * Calling this again, or letting finalize call it later, does nothing because the flag is
     * already set after the first call.
     */
    public void _djinni_private_destroy()
    {
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    /**
     * Releases the handle when the proxy is garbage collected without an explicit destroy, then
     * still runs the superclass finalizer.
     */
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public void load()
    {
      native_load(this.nativeRef);
    }
    private native void native_load(long _nativeRef);
    @Override
    public void setDelegate(ICallPhoneDelegate delegate)
    {
      native_setDelegate(this.nativeRef, delegate);
    }
    private native void native_setDelegate(long _nativeRef, ICallPhoneDelegate delegate);
    @Override
    public void call(String phone,boolean therr,String from,ICallPhoneCallback callback)
    {
      native_call(this.nativeRef, phone, therr, from, callback);
    }
    private native void native_call(long _nativeRef, String phone, boolean therr, String from, ICallPhoneCallback callback);
    @Override
    public void hangup(ICallPhoneCallback callback)
    {
      native_hangup(this.nativeRef, callback);
    }
    private native void native_hangup(long _nativeRef, ICallPhoneCallback callback);
    @Override
    public CallPhoneStatus getCurrentStatus()
    {
      return native_getCurrentStatus(this.nativeRef);
    }
    private native CallPhoneStatus native_getCurrentStatus(long _nativeRef);
    @Override
    public XCallPhone getCurrentPhone()
    {
      return native_getCurrentPhone(this.nativeRef);
    }
    private native XCallPhone native_getCurrentPhone(long _nativeRef);
    @Override
    public String getDefaultHomeCountryCallingcode()
    {
      return native_getDefaultHomeCountryCallingcode(this.nativeRef);
    }
    private native String native_getDefaultHomeCountryCallingcode(long _nativeRef);
    @Override
    public PhoneNumberModel getCallPhoneNumber(String phone)
    {
      return native_getCallPhoneNumber(this.nativeRef, phone);
    }
    private native PhoneNumberModel native_getCallPhoneNumber(long _nativeRef, String phone);
    @Override
    public PhoneNumberModel getMyPhone()
    {
      return native_getMyPhone(this.nativeRef);
    }
    private native PhoneNumberModel native_getMyPhone(long _nativeRef);
    @Override
    public ICallPhoneHistoryController getHistoryController()
    {
      // Returns whatever history controller object native code supplies; this proxy keeps no
      // reference to it, so each call crosses into native code again.
      return native_getHistoryController(this.nativeRef);
    }
    private native ICallPhoneHistoryController native_getHistoryController(long _nativeRef);
    @Override
    public String formatPhoneNumberWithCode(String phone)
    {
      // The phone string goes through as given; no formatting happens in Java before or after the
      // native call.
      return native_formatPhoneNumberWithCode(this.nativeRef, phone);
    }
    private native String native_formatPhoneNumberWithCode(long _nativeRef, String phone);
    @Override
    public String formatPhoneNumberWithoutCode(String countriecode, String localphone)
    {
      return native_formatPhoneNumberWithoutCode(this.nativeRef, countriecode, localphone);
    }
    private native String native_formatPhoneNumberWithoutCode(long _nativeRef, String countriecode, String localphone);
  }
}
