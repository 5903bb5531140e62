/*
 * Wraps a function as a Runnable that is posted with a delay.
 */
package com.ixlevan.rooms.controller.pairing

internal class DelayedCallbackRunnable(private val function: () -> Unit): Runnable {
    override fun run() {
        function()
    }
}
