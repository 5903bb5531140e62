/* Stand-in for the native core (see StandIn): the room's link between controller and host: connected once the two are paired. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomsUiController extends com.selvedex.core.rcv.IRoomsUiController {
    IRoomsActionDelegate roomsActionDelegate;
    private final StandIn core = StandIn.get();

    @Override public ERoomsConnectionStatus getConnectStatus() { return core.paired ? ERoomsConnectionStatus.CONNECTED : ERoomsConnectionStatus.INIT_CONNECT; }
    @Override public String getContinuePassword() { ActiveMeetingUiController m = core.activeMeeting; return m == null ? null : m.password; }
    @Override public String getMeetingPassword() { ActiveMeetingUiController m = core.activeMeeting; return m == null ? null : m.password; }
    @Override public void setRoomsActionDelegate(IRoomsActionDelegate delegate) { this.roomsActionDelegate = delegate; if (delegate != null) core.roomsActionDelegates.add(delegate); }
    @Override public EShareScreenTabPage shareScreenSelectedTabPage() { return EShareScreenTabPage.values()[0]; }
    @Override public void simultaneousSignOut(ICommunicationCallback callback) { core.signOut(); if (callback != null) StandIn.post(() -> callback.onResult(MeetingError.OK)); }
    @Override public void syncExitMeetingStatus(String meetingId, ESyncExitMeetingStatusType statusType) { ActiveMeetingUiController m = core.activeMeeting; if (m != null && m.getMeetingId().equals(meetingId)) m.leave(); }
    @Override public void updateKioskModelStatus(boolean enabled) {  }
    @Override public void updateTelephonyCallstatus(ECallStatus callStatus) {  }
    @Override public void userSendFeedback(String subject, String content, ICommunicationCallback callback) { core.feedback.add(subject + "\n" + content); if (callback != null) StandIn.post(() -> callback.onResult(MeetingError.OK)); }
}
