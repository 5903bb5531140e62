/* Stand-in for the native core (see StandIn): the settings passcode lock: checks what is entered against the passcode kept in the settings. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class PasscodeUiController extends com.selvedex.core.rcv.IPasscodeUiController {
    IPasscodeLockTimerListener lockerTimerListener;
    private final StandIn core = StandIn.get();
    private String passcode() { String p = core.settings.get(StandIn.PASSCODE_KEY); return p == null || p.isEmpty() ? null : p; }

    @Override public void setLockerTimerListener(IPasscodeLockTimerListener passcodeLockTimerListener) { this.lockerTimerListener = passcodeLockTimerListener; }
    @Override public void requirePasscode() {  }
    @Override public boolean shouldVerifyPasscode() { return passcode() != null && !core.passcodeVerified; }
    @Override public void verifyPasscode(String passcode, boolean isLocked, IPasscodeVerifyCallback callback) { String p = passcode(); boolean ok = p != null && p.equals(passcode); if (ok) core.passcodeVerified = true; StandIn.post(() -> callback.onVerifyResult(ok)); }
    @Override public void resetLockTimer() {  }
    @Override public void clearLockTimerAndVerification() { core.passcodeVerified = false; }
}
