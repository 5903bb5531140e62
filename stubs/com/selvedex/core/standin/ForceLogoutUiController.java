/* Stand-in for the native core (see StandIn): a forced sign-out signs the room out at once. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ForceLogoutUiController extends com.selvedex.core.common.IForceLogoutUiController {
    @Override public void forceLogout() { StandIn.get().signOut(ERoomsLifecycleErrorCode.FORCE_LOGOUT); }
}
