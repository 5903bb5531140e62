/*
 * Holds closed-caption preferences: text size, whether the user may change settings, the last
 * meeting's caption state and an all-meetings enable flag. Each getter and setter pair maps to two
 * native methods on the same handle, so a set followed by a get round-trips through native code
 * rather than through a Java field. The private proxy releases its handle once, on explicit
 * destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClosedCaptionsConfigUiController {
  abstract public ClosedCaptionsTextSize getCcTextSize();
  abstract public void setCcTextSize(ClosedCaptionsTextSize size);
  /**
   * Only a query; none of the setters here consult it in Java before forwarding.
   */
  abstract public boolean hasCcSettingPermission();
  abstract public void setLastMeetingCcStatus(boolean status);
  abstract public boolean getLastMeetingCcStatus();
  abstract public void setEnableCcForAllMeetings(boolean status);
  abstract public boolean getEnableCcForAllMeetings();
  private static final class CppProxy extends IClosedCaptionsConfigUiController
  {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // A zero handle is rejected so every getter and setter works on a real native reference.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      // Only the first call releases the handle, so finalize after an explicit destroy does
      // nothing more.
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public ClosedCaptionsTextSize getCcTextSize()
    {
      return native_getCcTextSize(this.nativeRef);
    }
    private native ClosedCaptionsTextSize native_getCcTextSize(long _nativeRef);
    @Override
    public void setCcTextSize(ClosedCaptionsTextSize size)
    {
      // The ClosedCaptionsTextSize value, null included, is passed to native code without a check.
      native_setCcTextSize(this.nativeRef, size);
    }
    private native void native_setCcTextSize(long _nativeRef, ClosedCaptionsTextSize size);
    @Override
    public boolean hasCcSettingPermission()
    {
      return native_hasCcSettingPermission(this.nativeRef);
    }
    private native boolean native_hasCcSettingPermission(long _nativeRef);
    @Override
    public void setLastMeetingCcStatus(boolean status)
    {
      native_setLastMeetingCcStatus(this.nativeRef, status);
    }
    private native void native_setLastMeetingCcStatus(long _nativeRef, boolean status);
    @Override
    public boolean getLastMeetingCcStatus()
    {
      return native_getLastMeetingCcStatus(this.nativeRef);
    }
    private native boolean native_getLastMeetingCcStatus(long _nativeRef);
    @Override
    public void setEnableCcForAllMeetings(boolean status)
    {
      // Stored on the native side only; getEnableCcForAllMeetings reads it back through a separate
      // native call.
      native_setEnableCcForAllMeetings(this.nativeRef, status);
    }
    private native void native_setEnableCcForAllMeetings(long _nativeRef, boolean status);
    @Override
    public boolean getEnableCcForAllMeetings()
    {
      return native_getEnableCcForAllMeetings(this.nativeRef);
    }
    private native boolean native_getEnableCcForAllMeetings(long _nativeRef);
  }
}
