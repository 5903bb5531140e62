/* Stand-in for the native core (see StandIn): the meeting layout page (no layouts offered here). */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MeetingLayoutConfigUiController extends com.selvedex.core.rcv.IMeetingLayoutConfigUiController {
    IMeetingLayoutConfigViewModel viewModel;
    MeetingLayoutConfigUiController(IMeetingLayoutConfigDelegate delegate) { }

    @Override public IMeetingLayoutConfigViewModel getViewModel() { return viewModel; }
    @Override public void selectMeetingLayout(EMeetingLayoutType type) {  }
    @Override public void enterViewMode() {  }
    @Override public void leaveViewMode() {  }
    @Override public void setActiveSpeakerThumbnailVisible(boolean visible) {  }
    @Override public void setActiveSpeakerThumbnailPosition(EIconPosition position) {  }
    @Override public void setActiveSpeakerThumbnailSize(EIconSize size) {  }
    @Override public void setShowAllParticipants(boolean showAll) {  }
}
