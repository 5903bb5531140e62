/*
 * Drives the host pairing flow on the main display by showing one step fragment at a time,
 * starting with the pair code step. Step fragments report a new status through
 * onPairStatusChanged. The activity keeps the current status, swaps the fragment to match, and
 * announces each change as a local broadcast. The finish status hides the banner and hands over to
 * the host home screen. When a secondary display is launched, the current status name is passed
 * along.
 */
package com.ixlevan.rooms.host.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.util.WindowUtils
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.monitor.ui.MonitorPanel
import com.ixlevan.rooms.common.signin.web.AlertDialogs
import com.ixlevan.rooms.common.theme.BackgroundUpdateHelper
import com.ixlevan.rooms.host.BaseMultiDisplayActivity
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.home.HostHomeActivity
import com.ixlevan.rooms.host.overlay.MonitorOverlayFactory
import com.ixlevan.rooms.host.widget.banner.HostBannerFragment

class HostPairFlowActivity : BaseMultiDisplayActivity(), HostPairInterface {

    // Root layout with the fragment container and the banner parent this screen uses.
    override fun getRootLayoutId(): Int = R.layout.hhome_activity_base

    /**
     * Monitor overlay tied to this activity's lifecycle, created in onCreate.
     */
    private var presenter: MonitorPanel? = null;
    private val backgroundHelper = BackgroundUpdateHelper();
    /**
     * Starts as PAIR_CODE to match the fragment set in onCreate, so a first report of PAIR_CODE
     * changes nothing.
     */
    private var pairStatus = HostPairStatus.PAIR_CODE;
    /**
     * Banner controller kept in a field so the finish step can hide it.
     */
    private var trackingEvent = BannerController(421);

    override fun getSecondaryActivityClass(): Class<out Activity> {
        return HostSecondaryPairFlowActivity::class.java;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        backgroundHelper.attach(this);
        super.onCreate(savedInstanceState);
        setBannerController(trackingEvent, HostBannerFragment());
        presenter = MonitorOverlayFactory.createOverlay(this, lifecycle);
        setFragment(PairCodeFragment(), "HostWelcomeActivity");
    }

    /**
     * Intents delivered to a running instance go through the same handling, so a force-logout
     * extra shows the info alert here too.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent);
        if (intent != null && intent.getBooleanExtra("isForceLogout", false)) {
            AlertDialogs.showInfoAlert(this);
        }
    }

    override fun onResume() {
        super.onResume();
        WindowUtils.setupWindow(window);
    }

    override fun onPairStatusChanged(status: HostPairStatus) {
        // Repeated reports of the current status are dropped, with no fragment swap and no
        // broadcast.
        if (pairStatus == status) {
            return;
        }
        pairStatus = status;
        when (status) {
            HostPairStatus.PAIR_CODE ->
                setFragment(PairCodeFragment(), "HostWelcomeActivity");
            HostPairStatus.PAIR_LOGIN ->
                setFragment(PairLoginFragment(), "HostWelcomeActivity");
            HostPairStatus.PAIR_CONNECTED ->
                setFragment(PairConnectedFragment(), "HostWelcomeActivity");
            HostPairStatus.PAIR_SELECT ->
                setFragment(HostPairTipsFragment(), "HostWelcomeActivity");
            // Home opens with no animation, and overridePendingTransition(0, 0) after finish
            // suppresses the closing one.
            HostPairStatus.PAIR_FINISH -> {
                trackingEvent.hide();
                BannerEventManager.instance.postStickyEvent(RcvEventName.PAIR_SIGN_IN_IN_PROGRESS);
                val intent = Intent(this, HostHomeActivity::class.java);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
            else -> {
            }
        }
        // Sent for each status that passes the duplicate check, including PAIR_FINISH after finish
        // has been called. The enum travels as a Serializable extra.
        val broadcastManager = LocalBroadcastManager.getInstance(this);
        val broadcast = Intent("local_action_pair_status");
        broadcast.putExtra("local_extra_pair_status", status);
        broadcastManager.sendBroadcast(broadcast);
    }

    override fun onLaunchSecondaryDisplay(option: Bundle?) {
        var bundle = option;
        if (bundle == null) {
            bundle = Bundle();
        }
        // A missing bundle is replaced by an empty one, so the status name under
        // arg_host_pair_status always reaches the base launch.
        bundle.putString("arg_host_pair_status", pairStatus.name);
        super.onLaunchSecondaryDisplay(bundle);
    }

    override fun setupAppBar(): Boolean {
        return true;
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

    companion object
}
