/* Stand-in for the native core (see StandIn): inviting people into the meeting: no contacts are reachable here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class RrcInviteParticipantUiController extends com.selvedex.core.rcv.IRrcInviteParticipantUiController {
    IInviteParticipantViewModel viewModel;
    boolean searchMode;
    RrcInviteParticipantUiController(IInviteParticipantViewModelDelegate delegate) { }

    @Override public IInviteParticipantViewModel getViewModel() { return viewModel; }
    @Override public void inviteParticipantListByGlip(ArrayList<IRcvContact> contacts, String message, IInviteByGlipCallback callback) {  }
    @Override public void inviteParticipantsByGlip(ArrayList<Long> personIds, String message, IInviteByGlipCallback callback) {  }
    @Override public boolean isSearchMode() { return searchMode; }
    @Override public void loadPersons() {  }
    @Override public void searchPersons(String keyword) {  }
    @Override public void setPersonSelectedStatus(long personId, boolean selected) {  }
    @Override public void shouldLoadPhone(boolean loadPhone) {  }
}
