/* Stand-in for the native core (see StandIn): a personal device (the controller) acting on the room; nothing to lead without one. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ClientPdUiController extends com.selvedex.core.rcv.IClientPdUiController {
    @Override public void setDelegate(IPersonalDeviceActionDelegate delegate) {  }
    @Override public IControlLeader getControlLeader() { return null; }
    @Override public void setControlLeader(IControlLeader leader,IPersonalDeviceActionCallback callback) {  }
    @Override public void queryControlLeader(IPersonalDeviceActionCallback callback) {  }
    @Override public IUpcomingEvent getUpcomingEvent() { return null; }
    @Override public void queryUpcomingEvent(IPersonalDeviceActionCallback callback) {  }
    @Override public void createMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void joinMeeting(String jid,String password,IPersonalDeviceActionCallback callback) {  }
    @Override public void continueJoinMeetWithPwd(String password,IPersonalDeviceActionCallback callback) {  }
    @Override public void leaveMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void setAudioMute(boolean isMute,IPersonalDeviceActionCallback callback) {  }
    @Override public void setVideoMute(boolean isMute,IPersonalDeviceActionCallback callback) {  }
    @Override public void setSpeakerVolume(float num,IPersonalDeviceActionCallback callback) {  }
    @Override public void queryMeetingStatus(IPersonalDeviceActionCallback callback) {  }
    @Override public void queryMeetingInfo(IPersonalDeviceActionCallback callback) {  }
    @Override public IJoinMeetOptions getMeetingInfo() { return null; }
    @Override public HostMeetingStatus getMeetingStatus() { return null; }
    @Override public IDeviceStatus getVideoStatus() { return null; }
    @Override public IDeviceStatus getAudioStatus() { return null; }
    @Override public ISpeakerStatus getSpeakerStatus() { return null; }
    @Override public void startSharingMeeting(IPersonalDeviceActionCallback callback) {  }
    @Override public void stopSharing(IPersonalDeviceActionCallback callback) {  }
}
