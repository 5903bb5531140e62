/*
 * Relays events from the shared IRcvEventSource to observers held only through weak references, so
 * registering does not keep an observer alive. start and stop attach and detach a wrapped
 * listener. Each non-null event goes to every live observer in insertion order, and cleared
 * references are pruned after that pass.
 */
package com.ixlevan.rooms.common.meeting.event.impl

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IRcvEventListener
import com.selvedex.core.rcv.IRcvEventSource
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.uikit.base.AliveCheckable
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.delegates.RcvListenerWrapper
import com.ixlevan.rooms.common.meeting.event.MeetingEventObservable
import com.ixlevan.rooms.common.meeting.event.MeetingEventObserver
import java.lang.ref.WeakReference

class WeakRcvEventObservable : MeetingEventObservable {
    private val observers: MutableSet<WeakReference<MeetingEventObserver>> = LinkedHashSet()
    private val dispatchHelper: AliveCheckable = WeakDelegateHolder.fixedDelegate(true)
    private val rcvListener: IRcvEventListener by lazy {
        object : IRcvEventListener() {
            override fun onRcvEvent(event: RcvEvent?, participant: IParticipant?) {
                event?.let {
                    notifyObservers(it)
                }
            }
        }
    }
    /**
     * start and stop use this same lazily built instance, so removeListener receives exactly the
     * listener that addListener was given.
     */
    private val listenerAdapter: IRcvEventListener by lazy {
        RcvListenerWrapper.wrapRcvEventListener(rcvListener, dispatchHelper)
    }

    override fun addObserver(observer: MeetingEventObserver) {
        // An observer already present, compared with equals, is not wrapped a second time.
        observers.firstOrNull {
            it.get() == observer
        } ?: observers.add(WeakReference(observer))
    }

    override fun removeObserver(observer: MeetingEventObserver) {
        // This also drops any reference whose observer has already been collected.
        observers.removeAll {
            it.get() == null || it.get() == observer
        }
    }

    override fun start() {
        IRcvEventSource.sharedInstance().addListener(listenerAdapter)
    }

    override fun stop() {
        IRcvEventSource.sharedInstance().removeListener(listenerAdapter)
    }

    private fun notifyObservers(event: RcvEvent) {
        // Pruning waits until forEach finishes, because removing from the set during iteration
        // would throw ConcurrentModificationException.
        var needClean = false
        observers.forEach { reference ->
            reference.get()?.onEvent(event) ?: run {
                needClean = true
            }
        }

        // clean dead weak reference
        if (needClean) {
            observers.removeAll {
                it.get() == null
            }
        }
    }
}
