/* Stand-in for the native core (see StandIn): sharing a screen into a meeting from the room; one for the room, keeping every delegate. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import com.selvedex.core.common.*;
import com.selvedex.core.rcf.*;
import com.selvedex.rse.core.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

final class PresentationUiController extends com.selvedex.core.rcv.IPresentationUiController {
    private boolean presenting;
    final ArrayList<IPresentationDelegate> delegates = new ArrayList<>();

    @Override public boolean isInPresentation() { return presenting; }
    @Override public boolean isPresentationStarted() { return presenting; }
    @Override public void setDelegate(IPresentationDelegate iPresentationDelegate) { if (iPresentationDelegate != null && !delegates.contains(iPresentationDelegate)) delegates.add(iPresentationDelegate); }
    @Override public void startPresentation() { presenting = true; }
    @Override public void stopPresentation() { presenting = false; }
    @Override public void stopPresentationWithoutAction() { presenting = false; }
}
