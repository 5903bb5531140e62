/*
 * Gives every host pairing step a common base. Each subclass names a layout, which is inflated
 * unattached, and a hidden debug entrance is then wired on it. Each fragment owns one pairing
 * presenter built with itself as the view, and reaches the banner event manager through monitor.
 * It reports status changes upward to the hosting activity when that activity accepts them. View
 * lookups are cached per id, and the cache is emptied when the view is destroyed.
 */
package com.ixlevan.rooms.host.welcome

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.widgets.view.MultiClickableView
import com.selvedex.widgets.view.MultipleClickDetector
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.debug.HostDebugSettingsActivity

abstract class HostPairBaseFragment : BaseFragment(), HostPairView {

    protected final val pairHelper = HostPairPresenter(this);

    /**
     * Read from BannerEventManager.instance on every access instead of being stored.
     */
    protected final val monitor: BannerEventManager
        get() = BannerEventManager.instance;

    abstract fun getLayoutRes(): Int

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDebugEntrance()
    }

    /**
     * Does nothing when the fragment is detached or its activity does not implement
     * HostPairInterface.
     */
    override fun setPairStatus(status: HostPairStatus) {
        val data: HostPairInterface? = getPairInterface()
        if (data != null) {
            data.onPairStatusChanged(status);
        }
    }

    // Repeated taps on the hidden entrance open the debug settings.
    private fun setupDebugEntrance() {
        // The layout must hold debug_entrance_view as a MultiClickableView, or this cast throws.
        val tapToSettings = findCachedView(R.id.debug_entrance_view) as MultiClickableView
        MultipleClickDetector(tapToSettings).setAction {
            startActivity(Intent(activity, HostDebugSettingsActivity::class.java));
        }
    }

    private fun getPairInterface(): HostPairInterface? {
        return if (activity is HostPairInterface) activity as HostPairInterface else null;
    }

    private var  cachedViews: HashMap<Int, View?>? = null;
    /**
     * Returns null without caching while no view exists, before onCreateView or after
     * onDestroyView.
     */
    open public fun findCachedView(it: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap();
        }
        var cachedView = cachedViews!![it];
        if (cachedView == null) {
            val rootView = view
            if (rootView != null){
                cachedView = rootView.findViewById(it);
                cachedViews!![it] = cachedView;
            }
        }
        return cachedView;
    }

    open public fun clearViews() {
        if (cachedViews != null) {
            cachedViews!!.clear();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView();
        clearViews();
    }
}
