/*
 * Gives the host welcome screen either a pair code to show or a signal that the code is unusable,
 * and tells it when pairing succeeds. A failed pair result only gets the base log line.
 */
package com.ixlevan.rooms.common.pairing

/**
 * Host welcome page
 *
 */
abstract class HostWelcomePairCodeDelegate : BaseRoomsPairCodeDelegate() {
    override fun getTag(): String {
        return "Host-Welcome"
    }

    /**
     * Pair code
     */
    override fun onPairCodeRefreshed(pairCode: String?) {
        super.onPairCodeRefreshed(pairCode)
        // Null, empty, or any character that is not a Unicode letter or digit is rejected: "AB12"
        // is shown, while "AB-12" leads to onInvalidPairCode.
        if (pairCode.isNullOrEmpty() || !pairCode.all { it.isLetterOrDigit() }) {
            onInvalidPairCode()
        } else {
            showPairCode(pairCode)
        }
    }

    /**
     * Paired with controller
     */
    override fun onPairResult(result: Boolean) {
        super.onPairResult(result)
        if (result) {
            onPaired()
        }
    }

    protected abstract fun showPairCode(pairCode: String)

    protected abstract fun onPaired()

    protected abstract fun onInvalidPairCode()
}
