/*
 * Shared helpers for the meeting UI tests. fakeView builds a proxy for any view interface that
 * writes each call into a Calls list, and the tests then query that list by method name. idle runs
 * the pending main-looper work. joinMeeting performs the controller's startup and a meeting join
 * in the order the app needs.
 */
package com.ixlevan.rooms.controller.meeting.ui

import android.os.Looper
import com.selvedex.core.standin.CoreEvents
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.meeting.join.JoinOptions
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The calls a fake view received: method name and arguments, in order. */
class Calls : ArrayList<Pair<String, List<Any?>>>() {
    /**
     * Returns the argument lists of every call with this name, oldest first, or an empty list if
     * it was never called.
     */
    fun named(name: String) = filter { it.first == name }.map { it.second }
    /**
     * Returns null if the method was never called, so callers that use !! fail at once.
     */
    fun last(name: String) = named(name).lastOrNull()
}

/** A view that records its calls; it is alive, and answers false, 0 or null. */
@Suppress("UNCHECKED_CAST")
fun <T> fakeView(type: Class<T>, calls: Calls): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        if (m.name == "isAlive") return@newProxyInstance true
        // isAlive is answered before this point and never recorded. A call with no arguments is
        // stored with an empty list.
        calls.add(m.name to (args?.toList() ?: emptyList()))
        // Primitive return types get a non-null default, false for Boolean and 0 for Int, because
        // the proxy cannot hand null back where a primitive is expected.
        when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            else -> null
        }
    } as T

/**
 * Runs every task already due on the paused main looper; it does not move the clock forward.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The room signs in and joins the meeting through the app's meeting service (the controller's services set up as at its start). */
fun joinMeeting(meetingId: String) {
    // The steps run in order: the services are created, the connection is opened for the
    // controller scope, and the room signs in before joining.
    ControllerServiceLocator.initServices()
    ConnectionServiceLocator.initPubnubService(ControlScope.CONTROLLER)
    CoreEvents.signIn("Room 1")
    ControllerServiceLocator.meetingService.joinMeeting(meetingId, JoinOptions.ControllerConnect)
    // Idling here means the join has finished before the caller's next step.
    idle()
}
