/* Stand-in for the native core (see StandIn): the room admin's sign-in. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RoomAdminLoginUiController extends com.selvedex.core.common.IRoomAdminLoginUiController {


}
