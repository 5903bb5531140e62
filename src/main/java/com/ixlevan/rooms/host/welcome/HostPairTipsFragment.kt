/*
 * Tips screen for room selection; it sets the tip text and moves to PAIR_LOGIN once the device
 * code is verified.
 */
package com.ixlevan.rooms.host.welcome

import android.os.Bundle
import android.view.View
import com.ixlevan.rooms.host.R
import android.widget.TextView

/**
 * Pair Tips Fragment
 */
class HostPairTipsFragment : HostPairBaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_host_pair_tips
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.tipsView).text = getString(R.string.host_pair_select_room_tips)
    }

    override fun onDestroyView() {
        // Detaches the connection listener through pairHelper before the view is torn down.
        pairHelper.removeConnectionListener()
        super.onDestroyView()
    }

    override fun onDeviceCodeVerified() {
        setPairStatus(HostPairStatus.PAIR_LOGIN)
    }

}
