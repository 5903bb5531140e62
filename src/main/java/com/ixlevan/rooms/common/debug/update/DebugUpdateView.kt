/*
 * Callbacks that DebugUpdatePanelPresenter uses to update the upgrade panel's UI.
 */
package com.ixlevan.rooms.common.debug.update

interface DebugUpdateView {

    fun setUpgradeUrl(url: String)

    fun showUpgradeResult(success: Boolean)

    fun showVersionWarning(targetVersion: String)

}
