/*
 * Callbacks the About presenter uses to update the policy row and host version.
 */
package com.ixlevan.rooms.controller.setting.about

import com.selvedex.uikit.base.AliveCheckable

interface AboutView : AliveCheckable {
    fun setPolicyVisible(isVisible: Boolean)
    fun setHostVersion(hostVersion: String?)
}
