/*
 * Wraps another MeetingEventObservable so that its event delivery follows an Android Lifecycle.
 * Observers added before the lifecycle reaches CREATED are queued. When onCreate fires, they are
 * registered with the wrapped observable just before it starts. onDestroy stops the wrapped
 * observable and then unregisters those queued observers. Once the lifecycle is CREATED, additions
 * go straight through.
 */
package com.ixlevan.rooms.common.meeting.event

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleAwareEventObservable(
    private val rcvEventObservable: MeetingEventObservable,
    private val lifecycle: Lifecycle
) : MeetingEventObservable {
    // Observers added before the lifecycle reached CREATED
    private val activeObservers: MutableSet<MeetingEventObserver> by lazy { LinkedHashSet() }
    // Observers handed to rcvEventObservable on create, removed again on destroy
    private val pendingObservers: MutableSet<MeetingEventObserver> by lazy { LinkedHashSet() }

    init {
        // If the lifecycle is already CREATED, registering replays onCreate at once, which flushes
        // the queue immediately.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                activeObservers.forEach(rcvEventObservable::addObserver)
                pendingObservers.addAll(activeObservers)
                activeObservers.clear()

                // The wrapped observable is started only after the queued observers are attached,
                // so none of them miss the first events.
                rcvEventObservable.start()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                rcvEventObservable.stop()

                activeObservers.clear()
                pendingObservers.forEach(rcvEventObservable::removeObserver)
                pendingObservers.clear()
            }
        })
    }

    override fun addObserver(observer: MeetingEventObserver) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            rcvEventObservable.addObserver(observer)
        }else {
            activeObservers.add(observer)
        }
    }

    /**
     * The observer may sit in either set or with the wrapped observable, so it is removed from all
     * three.
     */
    override fun removeObserver(observer: MeetingEventObserver) {
        activeObservers.remove(observer)
        rcvEventObservable.removeObserver(observer)
        pendingObservers.remove(observer)
    }

    override fun start() {
        rcvEventObservable.start()
    }

    override fun stop() {
        rcvEventObservable.stop()
    }
}
