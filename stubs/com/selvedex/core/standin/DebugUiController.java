/* Stand-in for the native core (see StandIn): debug tools. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class DebugUiController extends com.selvedex.core.common.IDebugUiController {
    private final StandIn core = StandIn.get();

    /** The signed-in user as the core knows it, one "name: value" a line. */
    @Override public void fetchUserInformation(IFetchUserInformationCallback callback) {
        String info = "loggedIn: " + core.loggedIn + "\nuserId: " + core.userId + "\naccountId: " + core.accountId
                + "\nextensionId: " + core.extensionId + "\ndisplayName: " + core.displayName;
        StandIn.post(() -> callback.onFetchUserInformation(info));
    }

}
