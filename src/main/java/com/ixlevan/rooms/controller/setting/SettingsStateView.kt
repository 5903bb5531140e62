/*
 * View contract that can be enabled or disabled and checked for liveness.
 */
package com.ixlevan.rooms.controller.setting

import com.selvedex.uikit.base.AliveCheckable

interface SettingsStateView : AliveCheckable {
    fun setEnabled(enable: Boolean)
}
