/* Stand-in for the native core (see StandIn): the app lifecycle, reporting sign-in and sign-out to its delegate once started. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class RoomsLifecycleUiController extends com.selvedex.core.rcv.IRoomsLifecycleUiController {
    private final StandIn state = StandIn.get();
    private final IRoomsLifecycleViewModelDelegate delegate;

    RoomsLifecycleUiController(IRoomsLifecycleViewModelDelegate delegate) { this.delegate = delegate; }

    @Override public void cleanup() { state.lifecycleDelegates.remove(delegate); }
    @Override public boolean isLoggedIn() { return state.loggedIn; }
    @Override public void setDefaultIncomongCall() {  }
    @Override public void setExtraUserTraits(HashMap<String, String> traits) {  }
    @Override public void start() {
        if (!state.lifecycleDelegates.contains(delegate)) state.lifecycleDelegates.add(delegate);
        if (state.loggedIn) StandIn.post(delegate::onLdFeatureInit); // a room signed in before this start: its flags are ready
    }
}
