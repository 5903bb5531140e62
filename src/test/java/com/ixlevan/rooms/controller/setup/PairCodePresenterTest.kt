/*
 * Checks pairing by code. The room display first announces its code through a core event. A wrong
 * code entered into the presenter must show the pair-result dialog. The announced code must move
 * to verifying. Each input is followed by a main-looper pass, and the presenter is kept reachable
 * to the end.
 */
package com.ixlevan.rooms.controller.setup

import com.selvedex.core.standin.CoreEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.Reference

/** A wrong code shows the pair-result dialog; the code the room's display shows pairs (verifying). */
@RunWith(RobolectricTestRunner::class)
class PairCodePresenterTest {
    private val shown = mutableListOf<String>()
    private val view = object : PairCodeView {
        override fun showVerifying() { shown.add("verifying") }
        override fun showWrongPairCode() { shown.add("pair-result") }
        override fun showPairFailure() { shown.add("failure") }
        override fun isAlive() = true
    }

    @Test
    fun theRoomsCodePairsAndAWrongOneDoesNot() {
        // The room's code is announced before any input, so the presenter has a code to compare
        // against.
        CoreEvents.showPairCode("K7Q2M9XP")
        val presenter = PairCodePresenter(view)
        presenter.inputPairCode("WRONG234")
        ShadowLooper.idleMainLooper()
        presenter.inputPairCode("K7Q2M9XP")
        ShadowLooper.idleMainLooper()
        // Neither input may produce a failure. A wrong code gives only the pair-result dialog and
        // the right code gives only verifying.
        assertEquals(listOf("pair-result", "verifying"), shown)
        Reference.reachabilityFence(presenter) // the app's services hold presenters weakly: kept to the end
    }
}
