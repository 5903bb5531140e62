/*
 * Stand-in for the native core (see StandIn): the room's screen saver (dim screen) switch and its
 * attract-mode timer, one for the room: every delegate hears the switch change, the result of
 * setting it, and the attract mode's time being up once the timer set runs out (in seconds).
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ScreenSaverUiController extends com.selvedex.core.rcv.IScreenSaverUiController {
    private static final android.os.Handler TIMER = new android.os.Handler(android.os.Looper.getMainLooper());
    private final StandIn core = StandIn.get();

    @Override public void dispose() {  }
    @Override public boolean getScreenSaverEnable() { return core.screenSaverEnable; }
    @Override public void resetAttractModeTimer(boolean ignoreDelay, long updateWaitingNum) {
        stopTimer();
        if (updateWaitingNum <= 0 || updateWaitingNum > Integer.MAX_VALUE) return; // no time set: it never runs out
        Runnable timesUp = () -> { core.attractTimer = null; tell(IScreenSaverDelegate::onAttractModeTimesUp); };
        core.attractTimer = timesUp;
        TIMER.postDelayed(timesUp, updateWaitingNum * 1000);
    }
    @Override public void setDelegate(IScreenSaverDelegate iScreenSaverDelegate) { if (iScreenSaverDelegate != null && !core.screenSaverDelegates.contains(iScreenSaverDelegate)) core.screenSaverDelegates.add(iScreenSaverDelegate); }
    @Override public void setScreenSaverEnable(boolean enable) {
        core.screenSaverEnable = enable;
        tell(d -> d.onScreenSaverEnable(enable));
        tell(d -> d.onSendResult(MeetingError.OK));
    }
    @Override public void stopAttractModeTimer(boolean screenSaverHidden) { stopTimer(); }

    private void stopTimer() {
        if (core.attractTimer != null) TIMER.removeCallbacks(core.attractTimer);
        core.attractTimer = null;
    }

    private void tell(java.util.function.Consumer<IScreenSaverDelegate> call) {
        for (IScreenSaverDelegate d : new ArrayList<>(core.screenSaverDelegates)) StandIn.post(() -> call.accept(d));
    }
}
