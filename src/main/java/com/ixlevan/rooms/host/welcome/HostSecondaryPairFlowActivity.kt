/*
 * Shows the host pairing screen on a secondary display. It attaches the background before the base
 * setup, installs a banner and shows a single pairing status fragment.
 */
package com.ixlevan.rooms.host.welcome

import android.os.Bundle
import android.view.View
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.theme.BackgroundUpdateHelper
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

/**
 * Unlike the primary flow, this activity does not implement HostPairInterface, so
 * HostPairBaseFragment.setPairStatus does nothing here.
 */
class HostSecondaryPairFlowActivity : BaseMultiDisplayActivity() {

    // Root layout with the fragment container and the banner parent this screen uses.
    override fun getRootLayoutId(): Int = R.layout.hhome_activity_base

    private val backgroundHelper = BackgroundUpdateHelper();

    override fun onCreate(savedInstanceState: Bundle?) {
        backgroundHelper.attach(this);
        super.onCreate(savedInstanceState);
        // The banner controller is not kept in a field, so nothing here can hide it later.
        setBannerController(BannerController(421), HostBannerFragment());
        setFragment(HostPairStatusFragment());
    }

    private var cachedViews: HashMap<Int, View?>? = null;
    fun findCachedView(it: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap();
        }
        var cachedView = cachedViews!![it];
        if (cachedView == null) {
            cachedView = findViewById(it);
            cachedViews!![it] = cachedView;
        }
        return cachedView;
    }
}
