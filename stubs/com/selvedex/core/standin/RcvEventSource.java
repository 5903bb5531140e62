/*
 * Stand-in for the native core (see StandIn): the meeting event bus. It keeps its listeners and the
 * event names the app marks as its own local operations, and hands each posted event (with its
 * actor, if any) to every listener on the main thread.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class RcvEventSource extends IRcvEventSource {
    private final List<IRcvEventListener> listeners = new ArrayList<>();
    private final Set<RcvEventName> localOperations = new HashSet<>();

    @Override public void addListener(IRcvEventListener l) { if (!listeners.contains(l)) listeners.add(l); }
    @Override public boolean hasListener(IRcvEventListener l) { return listeners.contains(l); }
    @Override public int numberOfListeners() { return listeners.size(); }
    @Override public void removeListener(IRcvEventListener l) { listeners.remove(l); }
    @Override public void addLocalOperation(RcvEventName name) { localOperations.add(name); }
    @Override public boolean removeLocalOperation(RcvEventName name) { return localOperations.remove(name); }
    @Override public void postEvent(RcvEvent event) { postEventWithActor(event, null); }
    @Override public void postEventWithActor(RcvEvent event, IParticipant actor) {
        for (IRcvEventListener l : new ArrayList<>(listeners)) StandIn.post(() -> l.onRcvEvent(event, actor));
    }
}
