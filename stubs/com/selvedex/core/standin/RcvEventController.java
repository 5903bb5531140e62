/* Stand-in for the native core (see StandIn): the room's event banners and toasts. The stand-in
 * raises no events of its own; it keeps the delegate and whether the source is started. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

final class RcvEventController extends com.selvedex.core.rcv.IRcvEventController {
    IRcvEventDelegate delegate;
    boolean started;

    @Override public void initialize(long maximumNumberOfDisplayedRcv) { }
    @Override public void registerEventSource() { }
    @Override public void setDelegate(IRcvEventDelegate delegate) { this.delegate = delegate; }
    @Override public void start() { started = true; }
    @Override public void stop() { started = false; }
}
