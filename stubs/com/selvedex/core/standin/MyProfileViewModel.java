/* Stand-in for the native core (see StandIn): the signed-in room's name and initials. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MyProfileViewModel extends com.selvedex.core.common.IMyProfileViewModel {
    private final StandIn core = StandIn.get();

    @Override public String getUserDisplayName() { return core.displayName; }
    @Override public String getUserInitialsAvatarName() { String n = core.displayName; return n == null || n.isEmpty() ? "" : n.substring(0, 1).toUpperCase(); }
    @Override public long getUserHeadshotColor() { return 0; }
    @Override public String getUserPhotoUriWithSize(int size) { return ""; }
}
