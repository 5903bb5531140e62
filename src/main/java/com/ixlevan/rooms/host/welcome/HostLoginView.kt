/*
 * Callback contract a login presenter uses to report signed-in or signed-out outcomes.
 */
package com.ixlevan.rooms.host.welcome

import com.selvedex.uikit.base.AliveCheckable

interface HostLoginView : AliveCheckable {
    fun onLoggedIn()
    fun onNotLoggedIn()
}
