/*
 * Drives a meeting from a client device, covering the control leader, upcoming events, joining and
 * leaving, muting, speaker volume, meeting status and info, and sharing. Operations that take an
 * IPersonalDeviceActionCallback return void and report only through that callback, while the plain
 * getters return values straight from native code. Each query method and its matching getter are
 * separate native calls with no link in Java. The private proxy forwards every method with its
 * native handle and keeps no state besides that handle and a one-time release flag.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IClientPdUiController {
  abstract public void setDelegate(IPersonalDeviceActionDelegate delegate);
  /**
   * Read from native code on each call; setControlLeader does not update any Java copy, so this
   * getter depends entirely on the native value.
   */
  abstract public IControlLeader getControlLeader();
  abstract public void setControlLeader(IControlLeader leader,IPersonalDeviceActionCallback callback);
  abstract public void queryControlLeader(IPersonalDeviceActionCallback callback);
  abstract public IUpcomingEvent getUpcomingEvent();
  abstract public void queryUpcomingEvent(IPersonalDeviceActionCallback callback);
  abstract public void createMeeting(IPersonalDeviceActionCallback callback);
  /**
   * jid, password and callback are forwarded as given; Java checks none of them for null or
   * emptiness.
   */
  abstract public void joinMeeting(String jid,String password,IPersonalDeviceActionCallback callback);
  /**
   * Unlike joinMeeting it carries no jid, only a password and a callback.
   */
  abstract public void continueJoinMeetWithPwd(String password,IPersonalDeviceActionCallback callback);
  abstract public void leaveMeeting(IPersonalDeviceActionCallback callback);
  abstract public void setAudioMute(boolean isMute,IPersonalDeviceActionCallback callback);
  abstract public void setVideoMute(boolean isMute,IPersonalDeviceActionCallback callback);
  /**
   * The float volume is forwarded as is; no range is enforced in Java before the native call.
   */
  abstract public void setSpeakerVolume(float num,IPersonalDeviceActionCallback callback);
  abstract public void queryMeetingStatus(IPersonalDeviceActionCallback callback);
  abstract public void queryMeetingInfo(IPersonalDeviceActionCallback callback);
  /**
   * Meeting info comes back typed as IJoinMeetOptions rather than a separate info type.
   */
  abstract public IJoinMeetOptions getMeetingInfo();
  /**
   * Returns the status value native code holds now, separate from the callback-based
   * queryMeetingStatus.
   */
  abstract public HostMeetingStatus getMeetingStatus();
  abstract public IDeviceStatus getVideoStatus();
  abstract public IDeviceStatus getAudioStatus();
  abstract public ISpeakerStatus getSpeakerStatus();
  /**
   * * airsharing*/
  abstract public void startSharingMeeting(IPersonalDeviceActionCallback callback);
  abstract public void stopSharing(IPersonalDeviceActionCallback callback);
  private static final class CppProxy extends IClientPdUiController
  {
    /**
     * Set on the first destroy so nativeDestroy is never called twice for the same handle.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;
    private CppProxy(long nativeRef)
    {
      // Refusing zero means every forwarded action below always passes a nonzero handle to native
      // code.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }
    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
      // getAndSet returns false only to the first caller, so concurrent destroys release the
      // handle exactly once.
      if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws java.lang.Throwable
    {
      // Fallback release for a proxy collected without explicit destroy; the superclass finalizer
      // still runs afterwards.
      _djinni_private_destroy();
      super.finalize();
    }
    @Override
    public void setDelegate(IPersonalDeviceActionDelegate delegate)
    {
      native_setDelegate(this.nativeRef, delegate);
    }
    private native void native_setDelegate(long _nativeRef, IPersonalDeviceActionDelegate delegate);
    @Override
    public IControlLeader getControlLeader()
    {
      return native_getControlLeader(this.nativeRef);
    }
    private native IControlLeader native_getControlLeader(long _nativeRef);
    @Override
    public void setControlLeader(IControlLeader leader, IPersonalDeviceActionCallback callback)
    {
      // leader and callback go to native code together in one call; a null leader is not rejected
      // in Java.
      native_setControlLeader(this.nativeRef, leader, callback);
    }
    private native void native_setControlLeader(long _nativeRef, IControlLeader leader, IPersonalDeviceActionCallback callback);
    @Override
    public void queryControlLeader(IPersonalDeviceActionCallback callback)
    {
      native_queryControlLeader(this.nativeRef, callback);
    }
    private native void native_queryControlLeader(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public IUpcomingEvent getUpcomingEvent()
    {
      return native_getUpcomingEvent(this.nativeRef);
    }
    private native IUpcomingEvent native_getUpcomingEvent(long _nativeRef);
    @Override
    public void queryUpcomingEvent(IPersonalDeviceActionCallback callback)
    {
      native_queryUpcomingEvent(this.nativeRef, callback);
    }
    private native void native_queryUpcomingEvent(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public void createMeeting(IPersonalDeviceActionCallback callback)
    {
      native_createMeeting(this.nativeRef, callback);
    }
    private native void native_createMeeting(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public void joinMeeting(String jid, String password, IPersonalDeviceActionCallback callback)
    {
      native_joinMeeting(this.nativeRef, jid, password, callback);
    }
    private native void native_joinMeeting(long _nativeRef, String jid, String password, IPersonalDeviceActionCallback callback);
    @Override
    public void continueJoinMeetWithPwd(String password, IPersonalDeviceActionCallback callback)
    {
      native_continueJoinMeetWithPwd(this.nativeRef, password, callback);
    }
    private native void native_continueJoinMeetWithPwd(long _nativeRef, String password, IPersonalDeviceActionCallback callback);
    @Override
    public void leaveMeeting(IPersonalDeviceActionCallback callback)
    {
      native_leaveMeeting(this.nativeRef, callback);
    }
    private native void native_leaveMeeting(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public void setAudioMute(boolean isMute, IPersonalDeviceActionCallback callback)
    {
      // isMute is passed straight through; the current audio state is read back only through
      // getAudioStatus or the callback, not tracked in Java.
      native_setAudioMute(this.nativeRef, isMute, callback);
    }
    private native void native_setAudioMute(long _nativeRef, boolean isMute, IPersonalDeviceActionCallback callback);
    @Override
    public void setVideoMute(boolean isMute, IPersonalDeviceActionCallback callback)
    {
      native_setVideoMute(this.nativeRef, isMute, callback);
    }
    private native void native_setVideoMute(long _nativeRef, boolean isMute, IPersonalDeviceActionCallback callback);
    @Override
    public void setSpeakerVolume(float num, IPersonalDeviceActionCallback callback)
    {
      native_setSpeakerVolume(this.nativeRef, num, callback);
    }
    private native void native_setSpeakerVolume(long _nativeRef, float num, IPersonalDeviceActionCallback callback);
    @Override
    public void queryMeetingStatus(IPersonalDeviceActionCallback callback)
    {
      native_queryMeetingStatus(this.nativeRef, callback);
    }
    private native void native_queryMeetingStatus(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public void queryMeetingInfo(IPersonalDeviceActionCallback callback)
    {
      native_queryMeetingInfo(this.nativeRef, callback);
    }
    private native void native_queryMeetingInfo(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public IJoinMeetOptions getMeetingInfo()
    {
      return native_getMeetingInfo(this.nativeRef);
    }
    private native IJoinMeetOptions native_getMeetingInfo(long _nativeRef);
    @Override
    public HostMeetingStatus getMeetingStatus()
    {
      return native_getMeetingStatus(this.nativeRef);
    }
    private native HostMeetingStatus native_getMeetingStatus(long _nativeRef);
    @Override
    public IDeviceStatus getVideoStatus()
    {
      // Video and audio status use the same IDeviceStatus type but separate native calls, so each
      // reflects only its own device.
      return native_getVideoStatus(this.nativeRef);
    }
    private native IDeviceStatus native_getVideoStatus(long _nativeRef);
    @Override
    public IDeviceStatus getAudioStatus()
    {
      return native_getAudioStatus(this.nativeRef);
    }
    private native IDeviceStatus native_getAudioStatus(long _nativeRef);
    @Override
    public ISpeakerStatus getSpeakerStatus()
    {
      return native_getSpeakerStatus(this.nativeRef);
    }
    private native ISpeakerStatus native_getSpeakerStatus(long _nativeRef);
    @Override
    public void startSharingMeeting(IPersonalDeviceActionCallback callback)
    {
      // Starting and stopping sharing are independent native calls; Java does not check that
      // sharing is active before stopSharing.
      native_startSharingMeeting(this.nativeRef, callback);
    }
    private native void native_startSharingMeeting(long _nativeRef, IPersonalDeviceActionCallback callback);
    @Override
    public void stopSharing(IPersonalDeviceActionCallback callback)
    {
      native_stopSharing(this.nativeRef, callback);
    }
    private native void native_stopSharing(long _nativeRef, IPersonalDeviceActionCallback callback);
  }
}
