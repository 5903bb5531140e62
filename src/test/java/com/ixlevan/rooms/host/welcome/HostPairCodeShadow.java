/*
 * A Robolectric shadow that replaces the static create() of the pair-code controller's proxy
 * class. It returns a stub whose getPairCode returns the static code field and whose other methods
 * do nothing. Tests load it through @Config shadows and set code before each refresh.
 */
package com.ixlevan.rooms.host.welcome;

import com.selvedex.rse.core.IRcvRoomsPairCodeDelegate;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Serves the host's pair-code controller with a code the test sets; the rest comes from the core stand-in. */
@Implements(className = "com.selvedex.rse.core.IRcvRoomsPairCodeUiController$CppProxy", isInAndroidSdk = false)
public class HostPairCodeShadow {
    /**
     * Read on every getPairCode call, so a test can change it between refreshes; null and empty
     * values are returned as they are.
     */
    public static String code;

    @Implementation
    protected static IRcvRoomsPairCodeUiController create() {
        return new IRcvRoomsPairCodeUiController() {
            @Override public void setDelegate(IRcvRoomsPairCodeDelegate delegate) {}
            @Override public String getPairCode() { return code; }
            @Override public void startRefreshing(int timeIntervalSec) {}
            @Override public void stopRefreshing() {}
            @Override public void inputPairCode(String pairCode) {}
            @Override public void unpair() {}
            // The stub always reports that the room is not paired.
            @Override public boolean hasPaired() { return false; }
            @Override public void enterSelectRoom() {}
            @Override public void hostSignInFailed() {}
            @Override public void hostSignOutByAccident() {}
        };
    }
}
