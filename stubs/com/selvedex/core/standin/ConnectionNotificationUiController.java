/* Stand-in for the native core (see StandIn): connection notices: the stand-in is always connected. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ConnectionNotificationUiController extends com.selvedex.core.common.IConnectionNotificationUiController {


}
