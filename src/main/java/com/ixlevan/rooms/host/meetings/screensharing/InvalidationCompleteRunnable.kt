/*
 * Hands items to the view's invalidation-complete listener. The listener is read when run
 * executes, and if it is null nothing is called.
 */
package com.ixlevan.rooms.host.meetings.screensharing

internal class InvalidationCompleteRunnable(
    private val items: MutableList<*>,
    private val view: SharingAnnotationView
) : Runnable {
    override fun run() {
        view.invalidationCompleteListener?.onInvalidationComplete(items)
    }
}
