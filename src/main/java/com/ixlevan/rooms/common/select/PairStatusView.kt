/*
 * The three states a pair-status presenter can put the UI in.
 */
package com.ixlevan.rooms.common.select

import com.selvedex.uikit.base.AliveCheckable

interface PairStatusView: AliveCheckable {
    fun showSignOutView()
    fun showPairCodeView()
    fun showPairedView()
}
