/*
 * Shows the host room picker on top of the shared select-room screen, adding a host background, a
 * host row adapter and host tracking. While the screen is started it listens for display changes.
 * A new display starts the secondary screen through the display helper, and removal of the default
 * display ends this screen. A retry goes straight to the host home screen and closes the picker.
 */
package com.ixlevan.rooms.host.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selvedex.tracking.event.TrackingEvent
import com.selvedex.provider.ProviderHolder
import com.ixlevan.rooms.common.role.ControlScope
import com.ixlevan.rooms.common.select.BaseSelectRoomActivity
import com.ixlevan.rooms.common.select.RoomListAdapter
import com.ixlevan.rooms.common.theme.ActivityViewInflater
import com.ixlevan.rooms.common.theme.BackgroundUpdateHelper
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.MultiDisplayHelper
import com.ixlevan.rooms.host.analytics.HostAnalytics
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.call.MultiDisplayService
import com.ixlevan.rooms.host.home.HostHomeActivity
import com.ixlevan.rooms.host.welcome.HostSecondaryPairFlowActivity

/**
 * Host variant of [BaseSelectRoomActivity].
 */
class HostSelectRoomActivity : BaseSelectRoomActivity(), ProviderHolder, MultiDisplayService.DisplayEventListener {

    /**
     * Set in onCreate after super.onCreate has returned, and used only to start the secondary
     * display screen.
     */
    private var mDisplayHelper: MultiDisplayHelper? = null;
    private val backgroundHelper = BackgroundUpdateHelper();

    /**
     * The background helper and background layout are set up before super.onCreate, so they are
     * already in place while the base screen builds itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        backgroundHelper.attach(this);
        ActivityViewInflater.inflate(this, R.layout.select_room_background, true);
        super.onCreate(savedInstanceState);
        mDisplayHelper = MultiDisplayHelper(this, HostSecondaryPairFlowActivity::class.java);
    }

    override fun createAdapter(): RoomListAdapter {
        return HostRoomListAdapter();
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_room;
    }

    /**
     * Registering here and removing in onStop limits display events to the started period. Removal
     * happens before super.onStop.
     */
    override fun onStart() {
        super.onStart();
        HostServices.multiDisplayService.addDisplayListener(this);
    }

    override fun onStop() {
        HostServices.multiDisplayService.removeDisplayListener(this);
        super.onStop();
    }

    /**
     * Finishes after starting home, so the picker is not left behind the home screen on the back
     * stack.
     */
    override fun onRetryRequested() {
        hideLoading();
        val intent = Intent(this, HostHomeActivity::class.java);
        startActivity(intent);
        HostAnalytics.trackSignedIn();
        finish();
    }

    override fun getControlScope(): ControlScope {
        return ControlScope.HOST;
    }

    override fun onDisplayEvent(type: MultiDisplayService.DisplayChange, displayId: Int) {
        if (type == MultiDisplayService.DisplayChange.ADD) {
            mDisplayHelper?.launchSecondaryDisplay();
        } else if (type == MultiDisplayService.DisplayChange.REMOVE) {
            val defaultDisplay = windowManager.defaultDisplay;
            // Example: removing display 2 while the default display is 0 leaves the screen open.
            // Only removal of the default display itself finishes it. Other change types are
            // ignored.
            if (defaultDisplay.displayId == displayId) {
                finish();
            }
        }
    }

    override fun getProvider(): TrackingEvent {
        return TrackingEvent("Authentication", "RCV_RoomsHost_selectRooms");
    }

    /**
     * Lazily built id-to-view cache. A missing view is stored as null, so later calls for that id
     * run findViewById again.
     */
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
