/*
 * Shows an event banner over a given root view. showBanner puts the banner fragment into a new
 * full-width container, attaches the BannerController to the banner as its MeetingEventHandler,
 * and registers the controller and view with BannerEventManager and BannerManager. onDestroyView
 * removes those registrations and frees the instance for another showBanner call.
 */
package com.ixlevan.rooms.controller.widget.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.banner.MeetingEventHandler
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerManager
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerView

open class EventBannerFragment : BaseFragment() {
    private var controller: BannerController? = null
    private var eventBannerView: BannerView? = null

    /**
     * Shows the banner
     * @param controller the [BannerController] instance
     * @param eventBannerView The banner root view which implements the [BannerView] interface and handle the event
     * @param rootView the root view that the banner view will add
     * @param fragmentManager This fragment manager
     */
    open fun showBanner(
        controller: BannerController,
        eventBannerView: BannerView,
        rootView: ViewGroup,
        fragmentManager: FragmentManager
    ) {
        // A banner is already set up, so repeated calls are ignored until onDestroyView resets
        // controller.
        if (this.controller != null) return

        // Only a fragment that is not yet added gets a container and a transaction. A non-Fragment
        // view or an already added fragment is just attached and registered.
        if (eventBannerView is Fragment && !eventBannerView.isAdded) {
            FrameLayout(requireContext()).apply {
                id = R.id.bannerContainer
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Appending at index childCount makes the container the last child, drawn over
                // earlier siblings.
                rootView.addView(this, rootView.childCount)
            }
            // replace looks up the container by its id, so the container must already be in the
            // hierarchy. commit only schedules the change, so the banner's view is created later.
            fragmentManager.beginTransaction()
                .replace(R.id.bannerContainer, eventBannerView)
                .commit()
        }
        // The cast requires eventBannerView to also implement MeetingEventHandler.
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
            // Resetting controller lets showBanner run again.
            controller = null
        }
        super.onDestroyView()
    }
}
