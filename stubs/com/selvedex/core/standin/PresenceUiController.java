/* Stand-in for the native core (see StandIn): people's presence: nobody's presence is known here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class PresenceUiController extends com.selvedex.core.common.IPresenceUiController {

    @Override public EPrensenceState getPresence(String personId) { return EPrensenceState.values()[0]; }
    @Override public void subscribe(String personId) {  }
    @Override public void unsubscribe() {  }
}
