/*
 * Builds a full-screen share panel as a vertical stack of an optional header layout over an
 * optional content layout, and slides it in and out with fixed panel animations. Subclasses pick
 * the layouts by overriding the two layout-id hooks, which createView reads once while building
 * the view. show adds the panel to a container through a fragment transaction. dismiss either
 * hides the panel, keeping the fragment and its state for a later show, or removes it.
 */
package com.ixlevan.rooms.controller.meeting.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.banner.EventBannerFragment

abstract class BaseShareFragment : EventBannerFragment() {

    /**
     * This method is final, so every subclass gets the same root. The root id gives the panel's
     * view a fixed id. The header is inflated first, so it sits above the content.
     */
    protected final override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(requireContext()).apply {
            id = R.id.share_panel_root
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // a touch that no control takes stays with the panel instead of reaching the meeting screen under it
            isClickable = true

            val headerId = getHeaderLayoutId()
            // A zero id means no layout, so a subclass can leave out the header or the content by
            // returning 0.
            if (headerId != 0) {
                inflater.inflate(headerId, this, true)
            }

            val contentId = getContentLayoutId()
            if (contentId != 0) {
                inflater.inflate(contentId, this, true)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @LayoutRes
    protected open fun getContentLayoutId(): Int = 0

    @LayoutRes
    protected open fun getHeaderLayoutId(): Int = R.layout.share_panel_header

    @CallSuper
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(requireContext(), R.anim.share_panel_enter)
        } else {
            AnimationUtils.loadAnimation(requireContext(), R.anim.share_panel_exit)
        }
    }

    fun show(fragmentManager: FragmentManager, @IdRes containerId: Int = R.id.share_panel_container, tag: String? = null) {
        fragmentManager.beginTransaction().apply {
            add(containerId, this@BaseShareFragment, tag)
            setReorderingAllowed(true)
            show(this@BaseShareFragment)
        }.commit()
    }

    /**
     * It uses the fragment's current manager, so a panel that is not attached makes this a no-op.
     * hide keeps the fragment added so it can be shown again; remove takes it out of the manager.
     */
    fun dismiss(shouldAddToBackStack: Boolean = false) {
        fragmentManager?.beginTransaction()?.apply {
            if (shouldAddToBackStack) {
                hide(this@BaseShareFragment)
            } else {
                remove(this@BaseShareFragment)
            }
        }?.commit()
    }
}
