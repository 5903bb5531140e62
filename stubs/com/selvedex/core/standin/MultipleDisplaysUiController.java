/* Stand-in for the native core (see StandIn): the room's displays: this machine has one. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class MultipleDisplaysUiController extends com.selvedex.core.rcv.IMultipleDisplaysUiController {
    IMultipleDisplaysViewModel viewModel;
    IMultipleDisplaysDelegate delegate;

    @Override public void setDelegate(IMultipleDisplaysDelegate delegate) { this.delegate = delegate; }
    @Override public IMultipleDisplaysViewModel getViewModel() { return viewModel; }
    @Override public void updateDisplayInfos(ArrayList<IDisplayInfo> display_infos) {  }
    @Override public void requireStatus() {  }
    @Override public void enterViewMode() {  }
    @Override public void leaveViewMode() {  }
    @Override public void swap() {  }
    @Override public boolean shouldShowViews() { return false; }
    @Override public void loadDisplayInfos() {  }
}
