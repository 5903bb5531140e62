/*
 * Drives two IRcvRoomsPairCodeUiController instances, one as the host and one as the controller,
 * and records what their delegates hear. The host starts refreshing, and the main looper is idled
 * so the queued callbacks run; the test then takes the first pair code the host was given. A wrong
 * code and then the right one are entered on the controller side, with the looper idled after
 * each. The recorded results must show a failure and then a success for the controller, and one
 * success for the host.
 */
package com.selvedex.core.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvedex.rse.core.IRcvRoomsPairCodeDelegate;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The host is told a pair code; a controller entering another code fails, entering it pairs both. */
@RunWith(RobolectricTestRunner.class)
public class PairCodeStandInTest {

    @Test
    public void controllerEnteringTheHostsCodePairs() {
        Recorder host = new Recorder();
        Recorder controller = new Recorder();
        // The two controllers come from separate create() calls, yet a code issued to one is
        // expected to pair the other, so they must share pairing state.
        IRcvRoomsPairCodeUiController hostSide = IRcvRoomsPairCodeUiController.create();
        hostSide.setDelegate(host);
        IRcvRoomsPairCodeUiController controllerSide = IRcvRoomsPairCodeUiController.create();
        controllerSide.setDelegate(controller);

        hostSide.startRefreshing(30);
        // Delegate callbacks are queued on the main looper and run only when it is idled; without
        // this call, codes would still be empty and get(0) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        String code = host.codes.get(0);
        // Eight characters, each an upper-case letter or a digit.
        assertTrue(code.matches("[A-Z0-9]{8}"));

        // Picks a code that cannot match the real one: "00000000", unless that happens to be the
        // host's code, in which case "11111111".
        controllerSide.inputPairCode("00000000".equals(code) ? "11111111" : "00000000");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the controller hears this failure; host.results stays empty, which the later check
        // for exactly [true] confirms.
        assertEquals(List.of(false), controller.results);

        controllerSide.inputPairCode(code);
        shadowOf(Looper.getMainLooper()).idle();
        // The right code yields true for the controller, appended after the earlier false.
        assertEquals(List.of(false, true), controller.results);
        assertEquals(List.of(true), host.results);
        assertTrue(hostSide.hasPaired());
    }

    /**
     * Keeps only the refreshed codes and the pair results, in the order they arrive; every other
     * callback is ignored.
     */
    private static final class Recorder extends IRcvRoomsPairCodeDelegate {
        final List<String> codes = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();
        @Override public void onPairCodeReady() { }
        @Override public void onControllerSignedIn() { }
        @Override public void onPairCodeRefreshed(String pairCode) { codes.add(pairCode); }
        @Override public void onPairResult(boolean succ) { results.add(succ); }
        @Override public void onUnpair() { }
        @Override public void onHostSignInResult(boolean succ) { }
        @Override public void onDeviceCodeVerifyResult(boolean succ) { }
        @Override public void onHostSignOutByAccident() { }
        @Override public void onSelectRoom() { }
    }
}
