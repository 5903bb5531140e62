/*
 * Checks the passcode lock from RcvUiFactory against the "passcode" setting. With no value set,
 * requirePasscode leaves shouldVerifyPasscode false, and a verify call still reports a result.
 * Once the setting is stored, only the matching code succeeds, a success clears the need to
 * verify, and clearLockTimerAndVerification brings it back. All results go through one callback
 * and are compared after the main looper is idled.
 */
package com.selvedex.core.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvedex.core.rcv.IPasscodeUiController;
import com.selvedex.core.rcv.IPasscodeVerifyCallback;
import com.selvedex.core.rcv.RcvUiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The settings lock asks for nothing until a passcode is set; then only that passcode unlocks it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeStandInTest {

    @Test
    public void onlyThePasscodeSetInTheSettingsUnlocks() {
        IPasscodeUiController lock = RcvUiFactory.createPasscodeUiController();
        List<Boolean> results = new ArrayList<>();
        IPasscodeVerifyCallback callback = new IPasscodeVerifyCallback() {
            @Override public void onVerifyResult(boolean successful) { results.add(successful); }
        };

        lock.requirePasscode();
        assertFalse(lock.shouldVerifyPasscode());
        // Made while no passcode is set; the test expects it to report false, which becomes the
        // first entry of results.
        lock.verifyPasscode("0000", false, callback);

        // The lock compares entered codes with this shared setting, and requirePasscode is called
        // again after it is stored.
        RcvUiFactory.getSettingProvider().setString("passcode", "4711");
        lock.requirePasscode();
        assertTrue(lock.shouldVerifyPasscode());
        lock.verifyPasscode("1234", false, callback);
        lock.verifyPasscode("4711", false, callback);
        // Verify results may be posted to the main looper, so it is idled before results is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The three entries are the attempt on the unset lock, the wrong "1234" and the right
        // "4711".
        assertEquals(List.of(false, false, true), results);
        assertFalse(lock.shouldVerifyPasscode());
        // Undoes the unlock that "4711" gave, so verification is asked for again.
        lock.clearLockTimerAndVerification();
        assertTrue(lock.shouldVerifyPasscode());
    }
}
