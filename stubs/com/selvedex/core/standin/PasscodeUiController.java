/* Stand-in for the native core (see StandIn): the settings passcode lock: checks what is entered against the passcode kept in the
 * settings; a verification under the lock starts the lock timer (the run's lock time), each touch restarts it, and when it runs
 * out every timer listener hears onWillLock (its last fifth left), then onLocked, and the passcode is asked again. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class PasscodeUiController extends com.selvedex.core.rcv.IPasscodeUiController {
    private static final android.os.Handler TIMER = new android.os.Handler(android.os.Looper.getMainLooper());
    IPasscodeLockTimerListener lockerTimerListener;
    private final StandIn core = StandIn.get();
    private String passcode() { String p = core.settings.get(StandIn.PASSCODE_KEY); return p == null || p.isEmpty() ? null : p; }

    @Override public void setLockerTimerListener(IPasscodeLockTimerListener passcodeLockTimerListener) { this.lockerTimerListener = passcodeLockTimerListener; if (!core.passcodeLocks.contains(this)) core.passcodeLocks.add(this); }
    /** Another client's lock ran out: a lock timer that is due locks now. */
    @Override public void requirePasscode() { if (core.lockTimer != null && android.os.SystemClock.uptimeMillis() >= core.lockAt) { stopTimer(); lock(); } }
    @Override public boolean shouldVerifyPasscode() { return passcode() != null && !core.passcodeVerified; }
    @Override public void verifyPasscode(String passcode, boolean isLocked, IPasscodeVerifyCallback callback) { String p = passcode(); boolean ok = p != null && p.equals(passcode); if (ok) core.passcodeVerified = true; if (ok && isLocked) startTimer(); StandIn.post(() -> callback.onVerifyResult(ok)); }
    @Override public void resetLockTimer() { if (core.passcodeVerified) startTimer(); }
    @Override public void clearLockTimerAndVerification() { core.passcodeVerified = false; if (stopTimer()) tell(IPasscodeLockTimerListener::onCancelLockTimer); }

    /** (Re)starts the lock timer on the run's lock time (none: it never locks). */
    private void startTimer() {
        stopTimer();
        long time = core.passcodeLockTime;
        if (time <= 0) return;
        core.lockAt = android.os.SystemClock.uptimeMillis() + time;
        Runnable locked = () -> { core.lockTimer = null; lock(); };
        Runnable warning = () -> { core.lockTimer = locked; TIMER.postDelayed(locked, time / 5); tell(IPasscodeLockTimerListener::onWillLock); };
        core.lockTimer = warning;
        TIMER.postDelayed(warning, time - time / 5);
    }

    /** Stops the lock timer; false when none ran. */
    private boolean stopTimer() {
        Runnable running = core.lockTimer;
        if (running != null) TIMER.removeCallbacks(running);
        core.lockTimer = null;
        return running != null;
    }

    private void lock() {
        core.passcodeVerified = false;
        tell(IPasscodeLockTimerListener::onLocked);
    }

    private void tell(java.util.function.Consumer<IPasscodeLockTimerListener> call) {
        for (PasscodeUiController c : new ArrayList<>(core.passcodeLocks)) {
            IPasscodeLockTimerListener l = c.lockerTimerListener;
            if (l != null) StandIn.post(() -> call.accept(l));
        }
    }
}
