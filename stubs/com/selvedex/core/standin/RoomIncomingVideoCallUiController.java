/* Stand-in for the native core (see StandIn): incoming video calls: the room's choices; no call comes in here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomIncomingVideoCallUiController extends com.selvedex.core.rcv.IRoomIncomingVideoCallUiController {
    boolean autoAccept;
    boolean doNotDisturb;
    IIncomingVideoCallViewModel inComingVideoCallViewModel;
    boolean autoPlayRingtone;
    IRoomIncomingVideoCallDelegate delegate;

    @Override public void setDelegate(IRoomIncomingVideoCallDelegate delegate) { this.delegate = delegate; }
    @Override public void setAutoAccept(boolean autoAccept) { this.autoAccept = autoAccept; }
    @Override public boolean getAutoAccept() { return autoAccept; }
    @Override public void setDoNotDisturb(boolean doNotDisturb) { this.doNotDisturb = doNotDisturb; }
    @Override public boolean getDoNotDisturb() { return doNotDisturb; }
    @Override public void acceptVideoCall(IIncomingVideoCallOperationCallback callback) {  }
    @Override public void rejectVideoCall(IIncomingVideoCallOperationCallback callback) {  }
    @Override public IIncomingVideoCallViewModel getInComingVideoCallViewModel() { return inComingVideoCallViewModel; }
    @Override public void setTonesSettings(ITonesSettingsProvider tonesSettings) {  }
    @Override public void setIgnoreIncomingVideoCall(boolean ignoreIncomingVideoCall) {  }
    @Override public void setAutoPlayRingtone(boolean autoPlayRingtone) { this.autoPlayRingtone = autoPlayRingtone; }
    @Override public boolean getAutoPlayRingtone() { return autoPlayRingtone; }
}
