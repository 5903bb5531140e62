/*
 * Shows the host's pairing status screen, toggling logos, clock, version text and a tip according
 * to the current HostPairStatus. The initial status comes from the activity intent, and later
 * statuses arrive by local broadcast. Both paths store the status and pass it to updateViews,
 * which asks PairStatusHelper what to show. The receiver is registered in onViewCreated and
 * unregistered in onDestroyView, so broadcasts are handled only while the view exists.
 */
package com.ixlevan.rooms.host.welcome

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.host.R
import android.widget.TextView

class HostPairStatusFragment : BaseFragment() {
    /**
     * Each view getter looks the view up on every access and throws if the fragment has no view or
     * the id is missing.
     */
    private val advancedClockView get() = requireView().requireViewById<View>(R.id.advancedClockView)
    private val topLogo get() = requireView().requireViewById<View>(R.id.topLogo)
    private val bottomLogo get() = requireView().requireViewById<View>(R.id.bottomLogo)
    private val appVersion get() = requireView().requireViewById<TextView>(R.id.appVersion)
    private val tipsView get() = requireView().requireViewById<TextView>(R.id.tipsView)

    /**
     * Set in onViewCreated before the receiver is registered, so onReceive never reads it
     * uninitialised.
     */
    private lateinit var currentPairStatus: HostPairStatus

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_host_pair_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra falls back to PAIR_CODE; a string that names no enum constant makes
        // valueOf throw.
        val arg = activity?.intent?.getStringExtra("arg_host_pair_status") ?: HostPairStatus.PAIR_CODE.name
        currentPairStatus = HostPairStatus.valueOf(arg)
        updateViews(currentPairStatus)

        appVersion.text = getString(
            R.string.host_app_version,
            AppUtil.formatVersionName(
                requireContext(),
                "21.4.20.073"
            )
        )

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            pairStatusReceiver, IntentFilter("local_action_pair_status")
        )
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pairStatusReceiver)
        super.onDestroyView()
    }

    private fun updateViews(pairStatus: HostPairStatus) {
        advancedClockView.visibility = if (PairStatusHelper.isAdvancedClockVisible(pairStatus)) View.VISIBLE else View.GONE

        bottomLogo.visibility = if (PairStatusHelper.isBottomLogoVisible(pairStatus)) View.VISIBLE else View.GONE

        topLogo.visibility = if (PairStatusHelper.isTopLogoVisible(pairStatus)) View.VISIBLE else View.GONE

        appVersion.visibility = if (PairStatusHelper.isVersionVisible(pairStatus)) View.VISIBLE else View.GONE

        val (visible, content) = PairStatusHelper.getStatusTips(requireContext(), pairStatus)
        tipsView.visibility = if (visible) View.VISIBLE else View.GONE
        // When the helper gives no content the previous text is kept and only its visibility
        // changes.
        if (content != null) {
            tipsView.text = content
        }
    }

    private val pairStatusReceiver: PairStatusReceiver = PairStatusReceiver()

    companion object

    private inner class PairStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent?.action == "local_action_pair_status") {
                // Intents without a HostPairStatus extra are dropped.
                val pairStatus = intent.getSerializableExtra("local_extra_pair_status") as? HostPairStatus ?: return
                // While the stored status is PAIR_FINISH, an incoming status is stored but the
                // views stay as they are; the following broadcast then updates them normally.
                if (currentPairStatus == HostPairStatus.PAIR_FINISH) {
                    // paired, keep
                    currentPairStatus = pairStatus
                } else {
                    currentPairStatus = pairStatus
                    updateViews(pairStatus)
                }
            }
        }
    }

}
