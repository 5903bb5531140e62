/*
 * Wraps a Kotlin function as a Runnable that calls it on each run.
 */
package com.ixlevan.rooms.controller.pairing

class CallbackRunnable(private val function: () -> Unit): Runnable {
    override fun run() {
        function()
    }
}
