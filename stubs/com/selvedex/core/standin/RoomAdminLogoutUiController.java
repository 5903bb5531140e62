/* Stand-in for the native core (see StandIn): the room admin's sign-out. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomAdminLogoutUiController extends com.selvedex.core.common.IRoomAdminLogoutUiController {
    private final StandIn core = StandIn.get();

    @Override public void logout(boolean skipUnlock, IRoomAdminLogoutCallback callback) { core.roomAdminLoggedIn = false; if (callback != null) StandIn.post(() -> callback.onLogoutResultCallback(EErrorCodeType.NO_ERROR_CODE)); }
}
