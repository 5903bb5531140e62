/*
 * Base activity for the rooms screens: it requests landscape orientation when the build forces it,
 * keeps the screen on, and fits the toolbar with a back icon and a centred title view. Subclasses
 * pick the toolbar through setupAppBar, which getAppBarLayoutId reads. setBannerController adds
 * one banner container under a parent view and registers the controller with BannerEventManager;
 * onDestroy unregisters it. Back presses are dropped when the theme sets backPressDisabled.
 */
package com.ixlevan.rooms.common.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.base.activity.BaseActivity
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.BuildConfig
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.banner.BannerController
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.banner.MeetingEventHandler

open class AbstractRoomsActivity : BaseActivity() {

    companion object

    private var titleView: TextView? = null
    private var bannerController: BannerController? = null

    /**
     * Read by getAppBarLayoutId: the default true gives 0, and an override returning false selects
     * the rooms_toolbar layout.
     */
    open fun setupAppBar(): Boolean {
       return true
    }

    override fun getAppBarLayoutId(): Int {
        return if (setupAppBar()) 0 else R.layout.rooms_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation request and the keep-screen-on flag are set before super.onCreate; the
        // toolbar lookups come after it.
        rotateScreenToLandscape()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        setupToolbarViews()
    }

    /**
     * Only the first controller is taken: later calls return at once until onDestroy clears the
     * field. The new container is appended as the last child of parentId, so it draws above
     * earlier siblings, and findViewById with !! throws if that parent is missing from the layout.
     */
    open fun setBannerController(
        controller: BannerController,
        bannerView: MeetingEventHandler,
        @IdRes parentId: Int = R.id.rooms_content,
    ) {
        if (bannerController != null) return
        val context: Context = this
        val container = FrameLayout(context)
        container.id = R.id.banner_container
        container.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val containerView: ViewGroup = findViewById(parentId)!!
        containerView.addView(container, containerView.childCount)

        // A Fragment banner is placed in the new container by its id; commitAllowingStateLoss lets
        // this run even after the state has been saved.
        if (bannerView is Fragment) {
            supportFragmentManager.beginTransaction().replace(R.id.banner_container, bannerView).commitAllowingStateLoss()
        }

        controller.attach(context, bannerView)
        // The registration is undone in onDestroy, so the manager does not keep the controller
        // after this activity is gone.
        BannerEventManager.instance.addBanner(controller)
        bannerController = controller
    }

    override fun onDestroy() {
        val controller = bannerController
        if (controller != null) {
            BannerEventManager.instance.removeBanner(controller)
            bannerController = null
        }
        super.onDestroy()
    }

    /**
     * Writes to the custom title view when one was found, and always passes the title on to the
     * base activity.
     */
    override fun setTitle(title: CharSequence?) {
        titleView?.text = title
        super.setTitle(title)
    }

    private fun setupToolbarViews() {
        supportActionBar?.let { bar -> bar.setDisplayHomeAsUpEnabled(false) }
        toolbar?.let { bar ->
            bar.setNavigationIcon(R.drawable.ic_toolbar_back)
            bar.setContentInsetsRelative(bar.contentInsetStart, bar.currentContentInsetStart)
        }
        // A title set before this lookup reached only the base activity, so the next lines copy it
        // into the view once it is found.
        titleView = findViewById(R.id.toolbar_title)
        // The layout's centred title shows the title, so the action bar does not show it again.
        titleView?.let { supportActionBar?.setDisplayShowTitleEnabled(false) }
        titleView?.let { view -> view.text = title } //reapply the current title
    }

    override fun onBackPressed() {
        // A theme that sets backPressDisabled to true makes back a no-op; when the attribute is
        // absent, getBoolean returns false and back works normally.
        val attributes: TypedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.backPressDisabled))
        val isActionBarEnabled = attributes.getBoolean(0, false)
        Logger2.debug("AbstractRoomsActivity", "(AbstractRoomsActivity.kt:100) onBackPressed $isActionBarEnabled")
        if (isActionBarEnabled) {
            return
        }
        super.onBackPressed()
    }

    open fun rotateScreenToLandscape() {
        Logger2.info("AbstractRoomsActivity",
            "(AbstractRoomsActivity.kt:108) rotateScreenToLandscape current display=${resources.displayMetrics},${resources.configuration.smallestScreenWidthDp},FORCE_LANDSCAPE=${BuildConfig.FORCE_LANDSCAPE}")
        // Without FORCE_LANDSCAPE the orientation is left as it is; a failed request is logged and
        // not rethrown, so onCreate goes on.
        if (BuildConfig.FORCE_LANDSCAPE) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } catch (ex: Exception) {
                Logger2.error("AbstractRoomsActivity",
                    "(AbstractRoomsActivity.kt:119) rotateScreenToLandscape Error rotating screen to landscape", ex)
            }
        }
    }

    /**
     * True while no profile is logged in.
     */
    override val isRecreateSkipped get() = !CommonProfileInformation.isLoggedIn()

}
