/*
 * Views settings sub-page. It inflates its layout, sets the host's title and places a single
 * SwapMonitorsTileFragment in swapMonitorsContainer.
 */
package com.ixlevan.rooms.controller.setting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.BaseSettingsFragment

class ViewsSettingsFragment : BaseFragment() {
    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the inflater is null, no view is returned.
        return inflater?.inflate(R.layout.fragment_views_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHostTitle(getString(R.string.views))
        // Reuses a child fragment already registered under this tag, for example one restored
        // after recreation, instead of creating a second one.
        val fragment = childFragmentManager.findFragmentByTag("SwapScreenFragment") ?: SwapMonitorsTileFragment()

        // replace() under the same tag keeps at most one tile in the container. commit() schedules
        // the transaction rather than running it at once.
        childFragmentManager.beginTransaction().replace(R.id.swapMonitorsContainer, fragment, "SwapScreenFragment").commit()
    }

    /**
     * Only hosts implementing SettingsHost get the title; others are skipped silently.
     */
    private fun setHostTitle(title: String) {
        (parentFragment as? BaseSettingsFragment.SettingsHost)?.setTitle(title)
    }
}
