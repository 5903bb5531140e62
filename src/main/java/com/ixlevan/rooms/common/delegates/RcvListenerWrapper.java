/*
 * Applies the same guard to the meeting core's event and statistics listeners. Factories return
 * subclasses that hold the caller's listener and an AliveCheckable in a WeakDelegateHolder. Each
 * invocation re-runs isValid() and then the null check on getTarget(), so once either fails, later
 * events are lost and never replayed.
 */
package com.ixlevan.rooms.common.delegates;

import com.selvedex.core.rcv.DataTarget;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IRcvEventListener;
import com.selvedex.core.rcv.IStatisticalDataListener;
import com.selvedex.core.rcv.RcvEvent;
import com.selvedex.uikit.base.AliveCheckable;

import java.util.HashMap;

/**
 * Wraps core listeners so that events are only forwarded while the holder is still valid.
 */
public final class RcvListenerWrapper {

    public static IRcvEventListener wrapRcvEventListener(IRcvEventListener callback,
                                                               AliveCheckable aliveCheckable) {
        return new RcvEventListenerWrapper(callback, aliveCheckable);
    }

    public static IStatisticalDataListener wrapStatisticalDataListener(IStatisticalDataListener callback,
                                                                             AliveCheckable aliveCheckable) {
        return new StatisticalDataListenerWrapper(callback, aliveCheckable);
    }

    private static class StatisticalDataListenerWrapper extends IStatisticalDataListener {

        WeakDelegateHolder<IStatisticalDataListener> guard;

        public StatisticalDataListenerWrapper(IStatisticalDataListener callback,
                                              AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onData(DataTarget dataTarget, HashMap<String, String> hashMap) {
            // The same map reference reaches the target, because the wrapper neither copies nor
            // reads it.
            if (!guard.isValid()) {
                return;
            }

            IStatisticalDataListener callback = guard.getTarget();
            if (callback != null) {
                callback.onData(dataTarget, hashMap);
            }
        }

    }

    private static class RcvEventListenerWrapper extends IRcvEventListener {

        WeakDelegateHolder<IRcvEventListener> guard;

        public RcvEventListenerWrapper(IRcvEventListener callback,
                                       AliveCheckable aliveCheckable) {
            guard = new WeakDelegateHolder<>(callback, aliveCheckable);
        }

        @Override
        public void onRcvEvent(RcvEvent rcvEvent, IParticipant iParticipant) {
            // Every event repeats the check on its own; passing it once grants nothing for the
            // next call.
            if (!guard.isValid()) {
                return;
            }

            IRcvEventListener callback = guard.getTarget();
            if (callback != null) {
                callback.onRcvEvent(rcvEvent, iParticipant);
            }
        }

    }

}
