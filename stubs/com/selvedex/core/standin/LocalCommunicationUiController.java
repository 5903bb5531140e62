/* Stand-in for the native core (see StandIn): the host-controller link (none needed: both talk to this stand-in). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class LocalCommunicationUiController extends com.selvedex.core.rcv.ILocalCommunicationUiController {
    @Override public void setDelegate(ILocalCommunicationDelegate delegate) {  }
    @Override public ILocalCommunicationViewModel getViewModel() { return null; }
    @Override public void setDebugModeOfPubnub(boolean enable) {  }
}
