/*
 * Shows meeting banners for the host screen. handleEvents drops events whose names a subclass
 * returns from getBannerTypes, then splits the rest into center banners (password prompt, waiting
 * for moderator, waiting for host) and other banners. Other banners go to a RecyclerView through
 * BannerAdapter, while only the first center banner is shown as text in an overlay layout. While
 * any center banner exists, the fragment's root view is stretched to screen height; otherwise it
 * wraps its content. Both maps outlive the views, and each view update returns early when
 * isAlive() is false, so onResume reapplies the maps.
 */
package com.ixlevan.rooms.host.widget.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.DisplayUtil
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.banner.BannerMessage
import com.ixlevan.rooms.common.banner.MeetingEventHandler
import com.ixlevan.rooms.host.R

open class HostBannerFragment : BaseFragment(), MeetingEventHandler {

    companion object {
        private const val TAG = "HostBannerFragment"
    }

    /**
     * Set in onViewCreated; every method that touches these three views first checks isAlive().
     */
    private lateinit var bannerList: RecyclerView
    private lateinit var centerBanner: TextView
    private lateinit var centerBannerLayout: View

    /**
     * Tracks whether the root is currently sized for a center banner, so handleEvents only resizes
     * it when this changes.
     */
    private var centerBannerVisible = false

    private lateinit var bannerAdapter: BannerAdapter

    /**
     * Insertion-ordered so the list and the center text follow the order of the incoming map; both
     * are cleared and refilled on each handleEvents call.
     */
    private val otherBanners = linkedMapOf<RcvEvent, BannerMessage>()
    private val centerBanners = linkedMapOf<RcvEvent, BannerMessage>()

    /**
     * Always returns false, whether or not anything is shown. Example: {WAIT_FOR_HOST -> a, other
     * -> b} puts a in centerBanners and b in otherBanners; if no center banner was shown before,
     * the root grows to screen height, b is listed and a's message becomes the center text.
     */
    override fun handleEvents(bannerMaps: LinkedHashMap<RcvEvent, BannerMessage>): Boolean {
        Logger2.info(TAG, "(HostBannerFragment.kt:35) updateBanners $bannerMaps")
        var filteredMaps = bannerMaps
        // Skip events whose names are listed by getBannerTypes()
        getBannerTypes()?.apply {
            val filteredBanners = LinkedHashMap<RcvEvent, BannerMessage>()
            for (entry in bannerMaps) {
                // Set when the entry's name equals any returned name; such entries are left out,
                // and kept entries keep their order.
                var exit = false
                forEach {
                    if (entry.key.name == it) {
                        exit = true
                    }
                }
                if (!exit) {
                    filteredBanners[entry.key] = entry.value
                }
            }
            filteredMaps = filteredBanners
        }
        // An input that is empty, or fully filtered out, resets everything through clear().
        if (filteredMaps.isEmpty()) {
            clear()
            return false
        }
        centerBanners.clear()
        otherBanners.clear()
        sortBanners(filteredMaps)

        // Resize only when center banners appear or disappear, so repeated updates don't reset the
        // layout params each time.
        if (centerBanners.isNotEmpty() != centerBannerVisible) {
            centerBannerVisible = centerBanners.isNotEmpty()
            updateBannerHeight()
        }

        layoutBannerList()
        updateCenterBanner()
        return false
    }

    override fun clear() {
        otherBanners.clear()
        centerBanners.clear()
        updateCenterBanner()
        layoutBannerList()
        // Reset after the views are updated, then shrink the root back to its content.
        centerBannerVisible = false
        updateBannerHeight()
    }

    /**
     * The default null turns filtering off; subclasses return the event names this fragment should
     * not show.
     */
    protected open fun getBannerTypes(): List<RcvEventName>? {
        return null
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerList = view.requireViewById(R.id.banner_list)
        bannerAdapter = BannerAdapter(requireContext())
        bannerList.layoutManager = LinearLayoutManager(requireContext())
        bannerList.adapter = bannerAdapter

        centerBanner = view.requireViewById(R.id.host_center_banner)
        centerBannerLayout = view.requireViewById(R.id.host_center_banner_layout)
    }

    /**
     * The flag is recomputed from centerBanners because handleEvents may have changed the maps and
     * the flag while the view updates returned early.
     */
    override fun onResume() {
        centerBannerVisible = !centerBanners.isEmpty()
        updateBannerHeight()
        updateCenterBanner()
        layoutBannerList()
        super.onResume()
    }

    private fun layoutBannerList() {
        if (!isAlive()) {
            return
        }
        bannerList.isFocusable = false
        bannerAdapter.setBanners(otherBanners)
        if (otherBanners.size > 0) {
            bannerList.visibility = View.VISIBLE
        } else {
            bannerList.visibility = View.GONE
        }
    }

    private fun updateCenterBanner() {
        if (!isAlive()) {
            return
        }
        if (centerBanners.size == 0) {
            centerBannerLayout.visibility = View.GONE
            return
        }
        centerBannerLayout.visibility = View.VISIBLE
        // Only the first entry in insertion order is shown; further center banners are kept but
        // not displayed, and the text is left unchanged when there is no context.
        val listBanner = centerBanners.toList()
        val centerBannerItem = listBanner[0]
        val context = context
        if (context != null) {
            val text = centerBannerItem.second.buildMessage(context, centerBannerItem.first)
            centerBanner.text = text
        }
    }

    private fun sortBanners(bannerMaps: LinkedHashMap<RcvEvent, BannerMessage>) {
        for (entry in bannerMaps) {
            val event = entry.key
            val banner = entry.value
            // These three event names go to the center overlay; every other name goes to the list.
            when (event.name) {
                RcvEventName.CURRENT_USER_NEED_INPUT_MEETING_PASSWORD,
                RcvEventName.WAITING_FOR_MODERATOR_TO_ALLOW_JOIN,
                RcvEventName.WAIT_FOR_HOST -> {
                    centerBanners[event] = banner
                }
                else -> {
                    otherBanners[event] = banner
                }
            }
        }
    }

    private fun updateBannerHeight() {
        if (!isAlive()) {
            return
        }
        // Full screen height lets the center overlay cover the screen, while WRAP_CONTENT shrinks
        // the root to fit the list; reassigning layoutParams makes the view request a new layout.
        view?.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = if (centerBannerVisible) {
                DisplayUtil.getScreenHeight(context)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            this.layoutParams = layoutParams
        }
    }
}
