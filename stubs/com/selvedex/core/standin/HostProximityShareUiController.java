/* Stand-in for the native core (see StandIn): the host side of proximity share. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class HostProximityShareUiController extends com.selvedex.core.rcv.IHostProximityShareUiController {
    IHostProximityShareDelegate delegate;

    @Override public void setDelegate(IHostProximityShareDelegate delegate) { this.delegate = delegate; }
    @Override public void disableHandleAction() {  }
    @Override public void enableHandleAction() {  }
}
