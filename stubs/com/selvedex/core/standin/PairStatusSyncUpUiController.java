/* Stand-in for the native core (see StandIn): the last pairing screen and the pair state. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class PairStatusSyncUpUiController extends com.selvedex.core.rcv.IPairStatusSyncUpUiController {
    private final StandIn state = StandIn.get();

    @Override public void setDelegate(IPairStatusSyncUpDelegate delegate) {  }
    @Override public void enterScreen(EUiScreenType type) { state.lastScreen = type; }
    @Override public EUiScreenType getLastScreen() { return state.lastScreen; }
    @Override public void skipPair() { state.skipPair = true; }
    @Override public boolean isSkipPair() { return state.skipPair; }
    @Override public boolean hasPaired() { return state.paired; }
    @Override public void verifyPairCodeSuccessfully() { state.paired = true; }
}
