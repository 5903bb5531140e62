/*
 * Builds the home screen's info strip inside a given container. It inflates the layout into that
 * ViewGroup, fills in the room name from the profile presenter, shows or hides the pairing code
 * from the advertising callbacks, and swaps in the brand logo when a theme loads. Layout changes
 * of the pairing code and clock views feed back into the room name's side margins. The dynamic
 * resource listener added during construction is removed only when the passed lifecycle reaches
 * onDestroy.
 */
package com.ixlevan.rooms.host.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.brand.DynamicResourceService
import com.ixlevan.rooms.common.profile.MyProfilePresenter
import com.ixlevan.rooms.common.profile.MyProfileView
import com.ixlevan.rooms.common.widget.AdvancedClockView
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.joinnow.BleAdvertisingCallback
import com.ixlevan.rooms.host.joinnow.HostPairCodeDelegate
import kotlin.math.max

class HomeInfoView(
    private val context: Context,
    viewGroup: ViewGroup,
    lifecycle: Lifecycle
) : DynamicResourceService.DynamicResourceListener, MyProfileView, BleAdvertisingCallback {

    /**
     * Both presenters call back into this object. They are started only at the end of init, after
     * the view fields they touch have been assigned.
     */
    private val myProfilePresenter = MyProfilePresenter(this)
    private val pairingCodePresenter = HostPairCodeDelegate(this)

    private val pairingCodeView: TextView
    private val roomNameView: TextView
    private val clockView: AdvancedClockView
    private val logoView: ImageView

    /**
     * Balances the addListener call in init by unregistering from the resource service once the
     * owner is destroyed.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            DynamicResourceService.instance.removeListener(this@HomeInfoView)
        }
    }

    init {
        // With a root and no attach flag, inflate attaches the layout to viewGroup and returns
        // that root, so the lookups below search the whole container.
        val contentView = LayoutInflater.from(context).inflate(R.layout.home_info_indicator_view, viewGroup)
        // The !! makes construction fail at once if the layout lacks one of these ids.
        pairingCodeView = contentView.findViewById<TextView>(R.id.pairingCode)!!
        roomNameView = contentView.findViewById<TextView>(R.id.roomName)!!
        clockView = contentView.findViewById<AdvancedClockView>(R.id.advancedClockView)!!
        logoView = contentView.findViewById<ImageView>(R.id.logo)!!
        // Update room name margins when other view size changes
        val sizeChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            roomNameView.post { updateMargins() }
        }
        // Posting defers the margin change until after the current layout pass instead of changing
        // layout params from inside a layout callback.
        pairingCodeView.addOnLayoutChangeListener(sizeChangeListener)
        clockView.addOnLayoutChangeListener(sizeChangeListener)
        // Load data
        myProfilePresenter.loadProfile()
        pairingCodePresenter.start()

        // The listener is registered before the package load is triggered, so the load's result
        // can reach onThemeUpdated.
        lifecycle.addObserver(lifecycleObserver)
        DynamicResourceService.instance.addListener(this)
        DynamicResourceService.loadAndApplyResourcePackage(true)
    }

    /**
     * A failed theme load leaves the current logo background in place.
     */
    override fun onThemeUpdated(success: Boolean) {
        if (success) {
            logoView.setBackgroundResource(R.drawable.brand_logo)
        }
    }

    override fun onConfigUpdated(success: Boolean) {}

    override fun showUserName(name: String) {
        Logger2.info(TAG, name)
        roomNameView.text = name
    }

    /**
     * Switching from GONE to VISIBLE changes the view's width, which fires the layout listener and
     * so recomputes the room name margins.
     */
    override fun stop(code: String) {
        pairingCodeView.visibility = View.VISIBLE
        pairingCodeView.text = context.getString(R.string.pairing_code_format, code)
    }

    override fun start() {
        pairingCodeView.visibility = View.GONE
    }

    /**
     * Contexts that do not implement AliveCheckable are treated as always alive.
     */
    override fun isAlive(): Boolean {
        if (context is AliveCheckable) {
            return context.isAlive()
        }
        return true
    }

    /**
     * Gives the room name equal start and end margins, set to the wider of the pairing code and
     * clock views. For example, widths 120 and 200 give 200 on both sides. It returns early if the
     * view is not in a ConstraintLayout, and it writes params back only when a margin differs, to
     * avoid a needless relayout.
     */
    private fun updateMargins() {
        val layoutParams = roomNameView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val max = max(pairingCodeView.width, clockView.width)
        if (layoutParams.marginStart != max || layoutParams.marginEnd != max) {
            layoutParams.marginStart = max
            layoutParams.marginEnd = max
            roomNameView.layoutParams = layoutParams
        }
    }

    companion object {
        private const val TAG = "HomeInfoIndicatorView"
    }
}
