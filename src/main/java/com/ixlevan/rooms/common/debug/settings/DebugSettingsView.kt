/*
 * Callbacks the debug settings screen implements so the delegate can report each token removal
 * outcome.
 */
package com.ixlevan.rooms.common.debug.settings

import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView

interface DebugSettingsView : LoadingView, AliveCheckable {
    fun showRemoveTokenSuccess()
    fun showRemoveTokenFailure()
    fun showNotLoggedIn()
}
