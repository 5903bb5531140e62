/* Stand-in for the native core (see StandIn): proximity sharing (nothing nearby). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class ClientProximityShareUiController extends com.selvedex.rse.core.IClientProximityShareUiController {
    @Override public void setDelegate(IClientProximityShareDelegate delegate) {  }
    @Override public String getMeetingUrl() { return null; }
}
