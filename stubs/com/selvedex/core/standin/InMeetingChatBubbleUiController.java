/* Stand-in for the native core (see StandIn): in-meeting chat bubbles. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class InMeetingChatBubbleUiController extends com.selvedex.core.rcv.IInMeetingChatBubbleUiController {


}
