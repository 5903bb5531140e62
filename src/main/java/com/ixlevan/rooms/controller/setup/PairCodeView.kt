/*
 * Contract for the states a pairing code screen shows while verifying.
 */
package com.ixlevan.rooms.controller.setup

import com.selvedex.uikit.base.AliveCheckable

interface PairCodeView : AliveCheckable {
    fun showVerifying()
    fun showWrongPairCode()
    fun showPairFailure()
}
