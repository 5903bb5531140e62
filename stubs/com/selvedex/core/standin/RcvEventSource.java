/* Stand-in for the native core (see StandIn): the room's event source. Posted events go to every
 * listener added; local operations are kept until removed. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;
import java.util.ArrayList;
import java.util.HashSet;

final class RcvEventSource extends com.selvedex.core.rcv.IRcvEventSource {
    private final ArrayList<IRcvEventListener> listeners = new ArrayList<>();
    private final HashSet<RcvEventName> localOperations = new HashSet<>();

    @Override public void addListener(IRcvEventListener listener) { if (!listeners.contains(listener)) listeners.add(listener); }
    @Override public void addLocalOperation(RcvEventName name) { localOperations.add(name); }
    @Override public boolean hasListener(IRcvEventListener listener) { return listeners.contains(listener); }
    @Override public int numberOfListeners() { return listeners.size(); }
    @Override public void postEvent(RcvEvent event) { postEventWithActor(event, null); }
    @Override public void postEventWithActor(RcvEvent event, IParticipant actor) {
        for (IRcvEventListener l : new ArrayList<>(listeners)) StandIn.post(() -> l.onRcvEvent(event, actor));
    }
    @Override public void removeListener(IRcvEventListener listener) { listeners.remove(listener); }
    @Override public boolean removeLocalOperation(RcvEventName name) { return localOperations.remove(name); }
}
