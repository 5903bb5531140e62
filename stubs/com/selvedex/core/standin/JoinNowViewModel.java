/* Stand-in for the native core (see StandIn): the (empty) upcoming meetings list. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class JoinNowViewModel extends com.selvedex.core.common.IJoinNowViewModel {

    @Override public IJoinNowEvent getEventAtIndex(int section) { return null; }
    @Override public int getCount() { return 0; }
    @Override public int getCurrentEventIndex() { return 0; }
    @Override public int numberOfSections() { return 0; }
    @Override public int numberOfRowsInSection(int section) { return 0; }
    @Override public IJoinNowEvent cellForRowAtIndex(int section, int row) { return null; }
    @Override public ArrayList<Integer> currentEventIndex() { return new ArrayList<>(); }
    @Override public EJoinNowSectionType typeForSection(int section) { return EJoinNowSectionType.values()[0]; }
    @Override public long timestampForSection(int section) { return 0; }
    @Override public ArrayList<IJoinNowViewModelNode> getRefreshEventsMap() { return new ArrayList<>(); }
    @Override public ArrayList<IJoinNowFilterOption> getFilterOptions() { return new ArrayList<>(); }
    @Override public IJoinNowFilterOption getCurrentFilterOption() { return null; }
    @Override public ArrayList<IJoinNowEvent> getUpcomingEventList() { return new ArrayList<>(); }
}
