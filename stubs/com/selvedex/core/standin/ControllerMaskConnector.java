/* Stand-in for the native core (see StandIn): the controller mask feed (no mask set). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ControllerMaskConnector extends com.selvedex.core.rcf.IControllerMaskConnector {
    @Override public boolean init() { return false; }
    @Override public boolean uninit() { return false; }
    @Override public void getControllerMaskInfoAsync() {  }
    @Override public void setControllerMaskInfoObserver(ControllerMaskInfoObserver observer) {  }
}
