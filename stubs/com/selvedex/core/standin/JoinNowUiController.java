/* Stand-in for the native core (see StandIn): upcoming meetings: the room's calendar (StandIn), filled by the run; every join-now controller hears when it changes and, once, when a meeting on it starts or ends (one clock for the core, the device's). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class JoinNowUiController extends com.selvedex.core.common.IJoinNowUiController {
    private final StandIn core = StandIn.get();
    boolean connectCalendarClosed;
    IJoinNowViewModelDelegate delegate;
    private final IJoinNowViewModel viewModel = new JoinNowViewModel();
    private static final android.os.Handler CLOCK = new android.os.Handler(android.os.Looper.getMainLooper());
    private static final Object TICK = new Object();

    void notifyReady() { IJoinNowViewModelDelegate d = delegate; if (d != null) StandIn.post(d::onEventsDataReady); scheduleRefresh(); }
    /** The calendar changed after its load: a data refresh, as at a meeting's start or end. */
    void notifyRefresh() { IJoinNowViewModelDelegate d = delegate; if (d != null) StandIn.post(d::onRefreshEventsDataReady); scheduleRefresh(); }

    /** At the next start or end of a meeting on the calendar (the device's clock), every controller hears it once as a data refresh. */
    private static void scheduleRefresh() {
        CLOCK.removeCallbacksAndMessages(TICK);
        long now = JoinNowViewModel.now(), next = Long.MAX_VALUE;
        for (IJoinNowEvent e : StandIn.get().calendar) for (long t : new long[] {e.getStartTime() * 1000, e.getEndTime() * 1000}) if (t > now && t < next) next = t;
        if (next != Long.MAX_VALUE) CLOCK.postAtTime(() -> { for (JoinNowUiController c : new ArrayList<>(StandIn.get().joinNows)) c.notifyRefresh(); scheduleRefresh(); }, TICK, android.os.SystemClock.uptimeMillis() + next - now);
    }
    JoinNowUiController(IJoinNowViewModelDelegate delegate) { this.delegate = delegate; core.joinNows.add(this); }

    @Override public IJoinNowViewModel getJoinNowViewModel() { return viewModel; }
    @Override public boolean enableSoftPhoneCallPermission(boolean enabled) { return false; }
    /** The room's calendar is (re)loaded: every view of it hears that its data is ready. */
    @Override public void loadAllEvents(boolean isCalendarSynced) { for (JoinNowUiController c : new ArrayList<>(core.joinNows)) c.notifyReady(); }
    @Override public void parseOneEvent(IJoinNowEvent event) {  }
    @Override public boolean shouldShowNotification(IJoinNowEvent event, boolean doAlertJudge) { return false; }
    @Override public boolean reloadAllEventsIfNeeded() { notifyReady(); return true; }
    @Override public void onDestroy() { core.joinNows.remove(this); }
    @Override public void startUpdateEventsStatus() {  }
    @Override public void stopUpdateEventsStatus() {  }
    @Override public void refreshCalendarEventAlert() {  }
    @Override public void addMeetingId(String meetingId) {  }
    @Override public void removeMeetingId(String meetingId) {  }
    @Override public void setDelegate(IJoinNowViewModelDelegate delegate) { this.delegate = delegate; }
    @Override public boolean hasScheduledEvents() { return getCardViewEvent() != null; }
    @Override public boolean hasCardViewEvent() { return getCardViewEvent() != null; }
    /** The first meeting on the calendar not yet ended (one that ended stays listed, not on the tile). */
    @Override public IJoinNowEvent getCardViewEvent() { for (IJoinNowEvent e : core.calendar) if (e.getEventStatus() != EJoinNowEventStatus.IDLE) return e; return null; }
    @Override public int getAttendeesCount(String meetingId) { return 0; }
    @Override public IJoinNowEvent getEventByInstanceId(String eventId) { for (IJoinNowEvent e : core.calendar) if (e.getEventIdentifier().equals(eventId)) return e; return null; }
    @Override public IJoinNowEvent getEvent(String uid, String groupId, long startTime) { return null; }
    @Override public void loadEvent(String eventId, String groupId, long startTime, EProviderId providerId) {  }
    @Override public IJoinNowEvent getEventDetailForNotification(String eventId, String groupId, long startTime, EProviderId providerId) { return null; }
    @Override public void enterVideoTab() {  }
    @Override public void leftVideoTab() {  }
    @Override public void setDisableRefresh(boolean disable) {  }
    @Override public void addJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack) {  }
    @Override public void removeLocalJoinNowData(String id, IJoinNowDataChangeCallBack callBack) {  }
    @Override public void updateJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack) {  }
    @Override public XLocalJoinNowData findJoinNowDataById(String id) { return null; }
    @Override public void setFilterOption(IJoinNowFilterOption filterOption) {  }
    @Override public boolean isConnectCalendarClosed() { return connectCalendarClosed; }
    @Override public void setConnectCalendarClosed(boolean isClose) { this.connectCalendarClosed = isClose; }
}
