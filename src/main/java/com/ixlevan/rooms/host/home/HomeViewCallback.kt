/*
 * Single callback presenters use to switch the home view active or inactive.
 */
package com.ixlevan.rooms.host.home

interface HomeViewCallback {
    fun setActive(visible: Boolean)
}
