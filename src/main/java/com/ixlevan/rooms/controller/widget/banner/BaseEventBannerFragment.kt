/*
 * Places an event banner over a given root view. showBanner appends a full-width container to that
 * root view, puts the banner fragment into it, attaches the BannerController to the banner as its
 * MeetingEventHandler, and registers both with the shared managers. onDestroyView undoes the
 * registrations.
 */
package com.ixlevan.rooms.controller.widget.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.banner.MeetingEventHandler
import com.ixlevan.rooms.common.base.ConfigurableDialogFragment
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerManager
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerView

abstract class BaseEventBannerFragment : ConfigurableDialogFragment() {
    private var controller: BannerController? = null
    private var eventBannerView: BannerView? = null

    open fun showBanner(
        controller: BannerController,
        eventBannerView: BannerView,
        rootView: ViewGroup,
        fragmentManager: FragmentManager
    ) {
        // A banner is already set up, so the call is ignored until onDestroyView clears
        // controller.
        if (this.controller != null) return

        // The container is created on every accepted call, even when eventBannerView is not a
        // Fragment and the container stays empty.
        FrameLayout(requireContext()).apply {
            id = R.id.bannerContainer
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Using index childCount appends the container as the last child, so it is drawn over
            // earlier siblings.
            rootView.addView(this, rootView.childCount)
        }
        if (eventBannerView is Fragment) {
            fragmentManager.beginTransaction()
                .replace(R.id.bannerContainer, eventBannerView)
                .commit()
        }
        // The cast requires eventBannerView to also implement MeetingEventHandler; otherwise it
        // throws before the controller is stored.
        controller.attach(requireContext(), eventBannerView as MeetingEventHandler)
        BannerEventManager.instance.addBanner(controller)
        this.controller = controller
        this.eventBannerView = eventBannerView
        BannerManager.registerView(eventBannerView)
    }

    override fun onDestroyView() {
        eventBannerView?.let {
            BannerManager.unregisterView(it)
        }

        controller?.also {
            BannerEventManager.instance.removeBanner(it)
            // Clearing controller lets a later showBanner call go through again.
            controller = null
        }
        super.onDestroyView()
    }
}
