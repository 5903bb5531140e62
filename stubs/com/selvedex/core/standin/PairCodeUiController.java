/* Stand-in for the native core (see StandIn): the room pairing controller of both roles. */
package com.selvedex.core.standin;

import com.selvedex.rse.core.IRcvRoomsPairCodeDelegate;
import com.selvedex.rse.core.IRcvRoomsPairCodeUiController;

/**
 * The host asks for the room's code (startRefreshing / getPairCode) and shows it; a controller
 * that enters the same code pairs with the room, and every pairing delegate hears the result
 * (and, the room being signed in, the room display's verification and sign-in).
 */
final class PairCodeUiController extends IRcvRoomsPairCodeUiController {
    private final StandIn state = StandIn.get();
    IRcvRoomsPairCodeDelegate delegate;

    PairCodeUiController() {
        state.pairControllers.add(this);
    }

    @Override public void setDelegate(IRcvRoomsPairCodeDelegate delegate) { this.delegate = delegate; }

    @Override public String getPairCode() { return state.pairCode; }

    @Override public void startRefreshing(int timeIntervalSec) {
        String code = state.makePairCode();
        IRcvRoomsPairCodeDelegate d = delegate;
        if (d == null) return;
        StandIn.post(d::onPairCodeReady);
        StandIn.post(() -> d.onPairCodeRefreshed(code));
    }

    @Override public void stopRefreshing() { }

    @Override public void inputPairCode(String pairCode) {
        boolean match = state.pairCode != null && state.pairCode.equalsIgnoreCase(pairCode == null ? "" : pairCode.trim());
        if (!match) {
            IRcvRoomsPairCodeDelegate d = delegate;
            if (d != null) StandIn.post(() -> d.onPairResult(false));
            return;
        }
        state.paired = true;
        state.forEachPairDelegate(d -> d.onPairResult(true));
        if (state.loggedIn) state.hostSignIn();
    }

    @Override public void unpair() {
        if (!state.paired) return;
        state.paired = false;
        state.forEachPairDelegate(IRcvRoomsPairCodeDelegate::onUnpair);
    }

    @Override public boolean hasPaired() { return state.paired; }

    @Override public void enterSelectRoom() { state.forEachPairDelegate(IRcvRoomsPairCodeDelegate::onSelectRoom); }

    @Override public void hostSignInFailed() { state.forEachPairDelegate(d -> d.onHostSignInResult(false)); }

    @Override public void hostSignOutByAccident() { state.forEachPairDelegate(IRcvRoomsPairCodeDelegate::onHostSignOutByAccident); }
}
