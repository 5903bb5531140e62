/*
 * Shows the forced-upgrade error screen and keeps HostServices.callService.forceUpgradeShowing
 * true while its view exists, so incoming calls are ignored during that time. onViewCreated sets
 * the flag, restarts the attract-mode timer and fills in the summary text; onDestroyView clears
 * the flag before the base teardown runs.
 */
package com.ixlevan.rooms.host.home.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.call.HostServices

class ErrorFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View>? = null

    override fun createView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater?.inflate(R.layout.error_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        HostServices.callService.forceUpgradeShowing = true

        ScreenSaverManager.resetAttractModeTimer()

        // requireViewById throws if errorSummaryText is missing from the layout.
        view.requireViewById<TextView>(R.id.errorSummaryText).text =
            getString(R.string.force_upgrade_content)
    }

    override fun onDestroyView() {
        HostServices.callService.forceUpgradeShowing = false
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

}
