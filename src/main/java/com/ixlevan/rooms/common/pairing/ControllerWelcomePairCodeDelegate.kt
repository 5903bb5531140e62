/*
 * Adds pairing outcomes to the controller home delegate. A pair result calls onWelcomeSucceeded or
 * onWelcomeFailed, and unpairing calls onUnpaired, each after the logged super call. Host sign-in
 * handling is inherited unchanged.
 */
package com.ixlevan.rooms.common.pairing

/**
 * Controller welcome page
 */
abstract class ControllerWelcomePairCodeDelegate : ControllerHomePairCodeDelegate() {
    override fun getTag(): String {
        return "Controller-Welcome"
    }

    override fun onPairResult(result: Boolean) {
        super.onPairResult(result)
        if (result) {
            onWelcomeSucceeded()
        } else {
            onWelcomeFailed()
        }
    }

    override fun onUnpair() {
        super.onUnpair()
        onUnpaired()
    }

    protected abstract fun onUnpaired()
    protected abstract fun onWelcomeSucceeded()
    protected abstract fun onWelcomeFailed()
}
