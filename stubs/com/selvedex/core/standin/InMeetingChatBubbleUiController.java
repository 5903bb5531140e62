/* Stand-in for the native core (see StandIn): in-meeting chat bubbles: the meeting's bubble delegate hears the waiting room's count as it changes. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class InMeetingChatBubbleUiController extends com.selvedex.core.rcv.IInMeetingChatBubbleUiController {
    InMeetingChatBubbleUiController(IInMeetingBubbleDelegate delegate) {
        ActiveMeetingUiController m = StandIn.get().activeMeeting;
        if (m != null && delegate != null) m.bubbles.add(delegate);
    }

}
