/* Stand-in for the native core (see StandIn): the app lifecycle, reporting the sign-in state. */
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

    @Override public void cleanup() {  }
    @Override public boolean isLoggedIn() { return state.loggedIn; }
    @Override public void setDefaultIncomongCall() {  }
    @Override public void setExtraUserTraits(HashMap<String, String> traits) {  }
    @Override public void start() {  }
}
