/* Stand-in for the native core (see StandIn): the statistics feed. It reports what the stand-in
 * knows of the room to the debug panel: the meeting it is in (id, audio and video mute), sent to
 * every listener when one is added, whenever the room joins or leaves a meeting and when its own mutes change. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class StatisticalDataManager extends com.selvedex.core.rcv.IStatisticalDataManager {
    @Override public void addListener(IStatisticalDataListener listener) {
        StandIn.get().statisticsListeners.add(listener);
        report();
    }

    /** Tells every listener the room's meeting state (section "main"): updated while in one, removed after. */
    static void report() {
        StandIn core = StandIn.get();
        ActiveMeetingUiController m = core.activeMeeting;
        HashMap<String, String> data = new HashMap<>();
        data.put("Meeting id", m == null ? "none" : m.getMeetingId());
        data.put("Audio mute", core.audioMute ? "on" : "off");
        data.put("Video mute", core.videoMute ? "on" : "off");
        DataTarget target = new DataTarget(java.util.EnumSet.of(DataDestination.DEBUG_PANNEL), m == null ? "remove" : "update", "main");
        for (IStatisticalDataListener l : new ArrayList<>(core.statisticsListeners)) StandIn.post(() -> l.onData(target, data));
    }
}
