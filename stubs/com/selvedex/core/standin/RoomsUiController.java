/* Stand-in for the native core (see StandIn): the room's link between controller and host: connected once the two are paired;
 * the controller's commands (ERoomsAction) reach every kept action delegate, with the password that came with them. */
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
    @Override public String getContinuePassword() { return core.roomActionPassword; }
    @Override public String getMeetingPassword() { return core.roomActionPassword; }
    @Override public void setRoomsActionDelegate(IRoomsActionDelegate delegate) { this.roomsActionDelegate = delegate; if (!core.roomsControllers.contains(this)) core.roomsControllers.add(this); }
    @Override public EShareScreenTabPage shareScreenSelectedTabPage() { return core.shareTabPage; }
    @Override public void simultaneousSignOut(ICommunicationCallback callback) { core.signOut(); if (callback != null) StandIn.post(() -> callback.onResult(MeetingError.OK)); }
    @Override public void syncExitMeetingStatus(String meetingId, ESyncExitMeetingStatusType statusType) { ActiveMeetingUiController m = core.activeMeeting; if (m != null && m.getMeetingId().equals(meetingId)) m.leave(); }
    @Override public void updateKioskModelStatus(boolean enabled) {  }
    @Override public void updateTelephonyCallstatus(ECallStatus callStatus) {  }
    @Override public void userSendFeedback(String subject, String content, ICommunicationCallback callback) { core.feedback.add(subject + "\n" + content); if (callback != null) StandIn.post(() -> callback.onResult(MeetingError.OK)); }

    /** The controller's command reaches this controller's delegate (on the main thread, after the call). */
    boolean action(String meetingId, ERoomsAction action, HashMap<String, String> params) {
        IRoomsActionDelegate d = roomsActionDelegate;
        if (d == null) return false;
        StandIn.post(() -> d.onUpdateRoomAction(this, meetingId, action, params));
        return true;
    }
}
