/*
 * Fills the home screen name label: construction asks MyProfilePresenter to load the profile, and
 * the showUserName callback writes the received name into the TextView.
 */
package com.ixlevan.rooms.controller.home.name

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.ixlevan.rooms.common.profile.MyProfilePresenter
import com.ixlevan.rooms.common.profile.MyProfileView
import com.ixlevan.rooms.common.widget.LifecycleAwareBase

class HomeNameController(
    private val nameView: TextView,
    lifecycle: Lifecycle
) : LifecycleAwareBase(lifecycle), MyProfileView {
    private val presenter = MyProfilePresenter(this)

    init {
        presenter.loadProfile()
    }

    override fun showUserName(name: String) {
        nameView.text = name
    }
}
