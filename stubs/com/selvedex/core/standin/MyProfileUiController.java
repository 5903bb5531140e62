/* Stand-in for the native core (see StandIn): the signed-in room's profile. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MyProfileUiController extends com.selvedex.core.common.IMyProfileUiController {

    @Override public IMyProfileViewModel getMyProfileViewModel() { return new MyProfileViewModel(); }
}
