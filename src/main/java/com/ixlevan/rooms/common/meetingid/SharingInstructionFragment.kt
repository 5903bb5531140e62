/*
 * Hosts the sharing instructions as a tabbed ViewPager2 with a pairing page followed by a browser
 * page when proximity share is available, and otherwise only the browser page with the tab strip
 * hidden. Configuration arrives in the arguments Bundle built by newInstance. setMeetingId and
 * setPairCode write into that same Bundle and then refresh the adapter, which reads the values
 * back in onBindViewHolder. Each tab selection becomes an EShareScreenTabPage sent as a local
 * broadcast. A separate container can show an external view, added by attachContentView and
 * cleared by detachContentView.
 */
package com.ixlevan.rooms.common.meetingid

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selvedex.core.rcv.EShareScreenTabPage
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.util.Logger2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.config.CarrierProvider
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.role.TextSpanUtil

class SharingInstructionFragment : BaseFragment() {

    /**
     * Combined with the brand flag in isProximityShareAvailable, its compatibility check decides
     * whether the pairing page exists at all.
     */
    private val proximityShare = GapFeature(FeatureCode.PROXIMITY_SHARE)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments or a zero style both return null, so the fragment shows no view; a
        // non-zero style is applied as a theme over the context so the layout inflates with it.
        val style = arguments?.getInt("style_id", 0)
        return if (style == null || style == 0) {
            Logger2.error(TAG, "style is invalid")
            null
        } else {
            val localInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), style))
            localInflater.inflate(R.layout.fragment_sharing_instruction, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pagerAdapter = SharingPagerAdapter()
        // The adapter must be set before attach, because TabLayoutMediator builds one tab per
        // adapter item and asks SharingTabConfigurator to style each one.
        requireView().findViewById<ViewPager2>(R.id.sharingContainerViewPage)!!.adapter = pagerAdapter
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!,
            requireView().findViewById<ViewPager2>(R.id.sharingContainerViewPage)!!,
            SharingTabConfigurator(pagerAdapter)
        ).attach()
        // From here on, every tab selection is turned into a broadcast by
        // SharingTabSelectedListener.
        requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!.addOnTabSelectedListener(SharingTabSelectedListener())
        // Disabling blocks only swipes and tab clicks; selectTabPage can still switch pages
        // programmatically.
        if (!isTabEnabled(arguments)) {
            disableTabs()
        }
        // With only the browser page, the tabs and divider are hidden and the pager fills the
        // parent's height.
        if (!isProximityShareAvailable()) {
            requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!.visibility = View.GONE
            requireView().findViewById<View>(R.id.sharingTabLayoutDivider)!!.visibility = View.GONE
            requireView().findViewById<ViewPager2>(R.id.sharingContainerViewPage)!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Stores the ID as formatted by TextSpanUtil and rebinds every page, so both views show it.
     * Before the view exists only the Bundle changes, and the value is bound when the pages are
     * first created.
     */
    fun setMeetingId(meetingId: String) {
        val bundle: Bundle = arguments ?: Bundle()
        bundle.putString("meeting_id", TextSpanUtil.formatMeetingId(meetingId))
        arguments = bundle
        val contentView = view?.findViewById<ViewPager2>(R.id.sharingContainerViewPage)
        contentView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Only the pairing page at position 0 uses the pair code, and it exists only when there are
     * two pages. A single-page pager is left untouched, and without a view the code is just stored
     * for the next bind.
     */
    fun setPairCode(pairCode: String) {
        val bundle = arguments ?: Bundle()
        bundle.putString("pair_code", pairCode)
        arguments = bundle
        val contentView = view?.findViewById<ViewPager2>(R.id.sharingContainerViewPage)
        val pageSize = contentView?.adapter?.run { itemCount } ?: 0
        if (pageSize > 1) {
            view?.findViewById<ViewPager2>(R.id.sharingContainerViewPage)?.adapter?.notifyItemChanged(0)
        }
    }

    /**
     * The browser page is always the last tab, so SSTP_BROWSER_APP maps to index tabCount - 1 and
     * any other value maps to index 0. With one tab, both map to index 0. Returns quietly if the
     * view is gone.
     */
    fun selectTabPage(tabPage: EShareScreenTabPage) {
        Logger2.info(TAG, "set selected tab: $tabPage")
        val tabLayout = view?.findViewById<TabLayout>(R.id.sharingTabLayout) ?: return
        val targetTab = when (tabPage) {
            EShareScreenTabPage.SSTP_BROWSER_APP -> tabLayout.getTabAt(requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!.tabCount - 1)
            else -> tabLayout.getTabAt(0)
        }
        targetTab?.let(requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!::selectTab)
    }

    fun attachContentView(contentView: View) {
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        view?.findViewById<FrameLayout>(R.id.sharingContentContainer)?.addView(contentView)
        view?.findViewById<FrameLayout>(R.id.sharingContentContainer)?.let { it.isVisible = true }
    }

    /**
     * Reverses attachContentView by removing every child and hiding the container.
     */
    fun detachContentView() {
        view?.findViewById<FrameLayout>(R.id.sharingContentContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.sharingContentContainer)?.let { it.isVisible = false }
    }

    private fun disableTabs() {
        requireView().findViewById<ViewPager2>(R.id.sharingContainerViewPage)!!.isUserInputEnabled = false
        val tabLayout = requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!
        (0 until tabLayout.tabCount).mapNotNull {
            requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!.getTabAt(it)
        }.forEach { tab ->
            tab.view.isEnabled = false
        }
    }

    private fun getMeetingId(arguments: Bundle?) = arguments?.getString("meeting_id")

    /**
     * When the Bundle or key is absent, tabs default to enabled while the two features below
     * default to disabled.
     */
    private fun isTabEnabled(arguments: Bundle?) = if (arguments == null) true else arguments.getBoolean("tab_enabled", true)

    private fun isProximityShareEnabled(arguments: Bundle?) = if (arguments == null) false else arguments.getBoolean("proximity_share_enabled", false)

    private fun isPairCodeEnabled(arguments: Bundle?) = if (arguments == null) false else arguments.getBoolean("pair_code_enabled", false)

    private fun getPairCode(arguments: Bundle?) = arguments?.getString("pair_code")

    /**
     * Both the brand flag and the compatibility check must pass. This decides the page count; the
     * proximity_share_enabled argument only configures the pairing view.
     */
    fun isProximityShareAvailable(): Boolean {
        return BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE) && proximityShare.isCompatible()
    }

    private fun sendTabPageBroadcast(tabPage: EShareScreenTabPage) {
        val intent = Intent("action.TAB_PAGE_CHANGED")
        intent.putExtra("extra.CURRENT_TAB_PAGE", tabPage)
        // LocalBroadcastManager delivers within this process only; receivers of
        // action.TAB_PAGE_CHANGED read the page from extra.CURRENT_TAB_PAGE.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * As an inner class, the adapter reads the fragment's current arguments and resources
     * directly.
     */
    internal inner class SharingPagerAdapter : RecyclerView.Adapter<SharingViewHolder>() {

        override fun getItemCount() = if (isProximityShareAvailable()) 2 else 1

        // The last page is always the browser page.
        override fun getItemViewType(position: Int) = if (position == itemCount - 1) BROWSER_VIEW else PAIRING_VIEW

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharingViewHolder {
            val itemView: SharingItemView = when (viewType) {
                BROWSER_VIEW -> BrowserSharingItemView(parent.context, parent)
                else -> {
                    // The pairing flags are read once, when the view is built, not on each bind.
                    val proximityShareEnabled = isProximityShareEnabled(arguments)
                    val pairCodeEnabled = isPairCodeEnabled(arguments)
                    MeetingPairingView(parent.context, parent, proximityShareEnabled, pairCodeEnabled)
                }
            }
            return SharingViewHolder(itemView)
        }

        /**
         * Each bind re-reads the Bundle; an absent key skips that call, so the page keeps what it
         * last showed.
         */
        override fun onBindViewHolder(holder: SharingViewHolder, position: Int) {
            arguments?.let { getMeetingId(it)?.let(holder::bindMeetingId) }
            arguments?.let { getPairCode(it)?.let(holder::bindPairCode) }
        }

        /**
         * Icon and title follow the page type at the position, so with a single page, position 0
         * gets the browser icon and title.
         */
        fun getTabIcon(position: Int) = when (getItemViewType(position)) {
            BROWSER_VIEW -> resources.getDrawable(R.drawable.ic_browser_tab, null)
            PAIRING_VIEW -> resources.getDrawable(R.drawable.ic_pairing_tab, null)
            else -> null
        }

        fun getTabTitle(position: Int) = when (getItemViewType(position)) {
            BROWSER_VIEW -> requireContext().getString(R.string.browser_tab_title)
            // The pairing title has a branded variant for CarrierProvider.IXLEVAN; every other
            // brand gets the default string.
            PAIRING_VIEW -> when (DynamicResourceService.getBrandByBrandId()) {
                CarrierProvider.IXLEVAN -> requireContext().getString(R.string.pairing_tab_title_branded)
                else -> requireContext().getString(R.string.pairing_tab_title)
            }
            else -> null
        }
    }

    /**
     * Adapts a SharingItemView to RecyclerView by using its root view as the holder's itemView.
     */
    internal class SharingViewHolder(private val sharingItemView: SharingItemView) : RecyclerView.ViewHolder(sharingItemView.view) {

        fun bindMeetingId(formattedMeetingId: String) {
            sharingItemView.bindMeetingId(formattedMeetingId)
        }

        fun bindPairCode(pairCode: String) {
            // Only the pairing view shows a pair code, so for the browser view this call does
            // nothing.
            if (sharingItemView is MeetingPairingView) {
                sharingItemView.bindActivatePairingCodeText(pairCode)
            }
        }
    }

    private inner class SharingTabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            // This mirrors selectTabPage: the last tab is the browser page and every other tab is
            // the desktop app. With a single tab, position 0 maps to SSTP_BROWSER_APP.
            val tabPage = when (tab.position) {
                requireView().findViewById<TabLayout>(R.id.sharingTabLayout)!!.tabCount - 1 -> EShareScreenTabPage.SSTP_BROWSER_APP
                else -> EShareScreenTabPage.SSTP_DESKTOP_APP
            }
            sendTabPageBroadcast(tabPage)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    companion object {

        private const val TAG = "SharingInstructionFragment"

        private const val STYLE_ID = "style_id"

        private const val IS_TAB_ENABLED = "tab_enabled"

        private const val IS_PROXIMITY_SHARE_ENABLED = "proximity_share_enabled"

        private const val IS_PAIR_CODE_ENABLED = "pair_code_enabled"

        /**
         * Returned by getItemViewType and also used to choose each tab's icon and title.
         */
        private const val BROWSER_VIEW = 0

        private const val PAIRING_VIEW = 1

        /**
         * createView and the is*Enabled helpers read these keys back using the same literal
         * strings.
         */
        fun newInstance(
            styleId: Int,
            isTabEnabled: Boolean,
            isProximityShareEnabled: Boolean,
            isPairCodeEnabled: Boolean
        ): SharingInstructionFragment {
            val bundle = Bundle()
            bundle.putInt(STYLE_ID, styleId)
            bundle.putBoolean(IS_TAB_ENABLED, isTabEnabled)
            bundle.putBoolean(IS_PROXIMITY_SHARE_ENABLED, isProximityShareEnabled)
            bundle.putBoolean(IS_PAIR_CODE_ENABLED, isPairCodeEnabled)
            val fragment = SharingInstructionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
