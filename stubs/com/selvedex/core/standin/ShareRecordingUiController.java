/* Stand-in for the native core (see StandIn): sharing a recording: no contacts are reachable here. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;

final class ShareRecordingUiController extends com.selvedex.core.rcv.IShareRecordingUiController {
    IShareRecordingViewModel viewModel;
    boolean searchingMode;
    IShareRecordingDelegate delegate;

    @Override public void setDelegate(IShareRecordingDelegate delegate) { this.delegate = delegate; }
    @Override public IShareRecordingViewModel getViewModel() { return viewModel; }
    @Override public void searchPersons(String key) {  }
    @Override public boolean isSearchingMode() { return searchingMode; }
    @Override public boolean enableToShareRecording() { return false; }
    @Override public boolean setRecordingReceiver(ArrayList<IRcvContact> participants, ISetRecordingReceiverCallback callback) { return false; }
    @Override public void setPersonSelectedStatus(long participantId, boolean status) {  }
}
