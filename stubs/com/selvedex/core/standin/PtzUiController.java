/* Stand-in for the native core (see StandIn): camera pan/tilt/zoom settings. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class PtzUiController extends com.selvedex.core.rcv.IPtzUiController {
    @Override public boolean getAutoFramingStatus(boolean isWebinar) { return false; }
    @Override public void sendClickAction(long ptzInfo, IPtzCallback iPtzCallback) {  }
    @Override public void sendPressStartAction(long ptzInfo, IPtzCallback iPtzCallback) {  }
    @Override public void sendPressStopAction(IPtzCallback iPtzCallback) {  }
    @Override public void setAutoFramingTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback) {  }
    @Override public void setDelegate(IPtzDelegate iPtzDelegate) {  }
    @Override public void setHostPreviewTo(boolean enable, boolean isWebinar, IPtzCallback iPtzCallback) {  }
}
