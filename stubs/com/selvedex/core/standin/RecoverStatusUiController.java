/*
 * Stand-in for the native core (see StandIn): what to rejoin after a restart: the meeting the room
 * was in when the process ended (StandIn keeps it across the runner's restart), until the app
 * commits its recovery. Every delegate is kept and hears of it when set.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RecoverStatusUiController extends com.selvedex.core.rcv.IRecoverStatusUiController {
    private final StandIn state = StandIn.get();

    @Override public void setDelegate(IRecoverStatusDelegate delegate) {
        if (delegate == null || state.recoverDelegates.contains(delegate)) return;
        state.recoverDelegates.add(delegate);
        if (isNeedToRecover()) {
            XMeetingStatusInfo status = getMeetingStatus();
            StandIn.post(() -> delegate.onNeedToRecoverMeeting(status));
        }
    }
    @Override public boolean isNeedToRecover() { return state.toRecover != null; }
    @Override public boolean isInMeeting() { return state.toRecover != null || state.activeMeeting != null; }
    @Override public XMeetingStatusInfo getMeetingStatus() {
        ActiveMeetingUiController m = state.toRecover != null ? state.toRecover : state.activeMeeting;
        if (m == null) return null;
        return new XMeetingStatusInfo(m.getMeetingId(), m.password == null ? "" : m.password, null, state.audioMute, state.videoMute,
                false, state.presentation.isInPresentation(), null, volume(DeviceType.SPEAKER), volume(DeviceType.MICROPHONE));
    }
    @Override public void commit() { state.toRecover = null; }
    @Override public void clear() { state.toRecover = null; }

    private float volume(DeviceType type) {
        java.util.Map<String, Object> hw = state.hardwareState.get(type);
        Object v = hw == null ? null : hw.get("volume");
        return v instanceof Float ? (Float) v : -1f; // the app's unknown
    }
}
