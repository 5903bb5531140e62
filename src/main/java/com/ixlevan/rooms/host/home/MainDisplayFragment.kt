/*
 * Per-display fragment used in multi-display mode: a frame from main_display_layout holds either
 * the info layout or an empty one, and a HomeInfoView is bound to its content container once the
 * view exists.
 */
package com.ixlevan.rooms.host.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.host.R

class MainDisplayFragment : BaseFragment() {
    private var contentPresenter: HomeInfoView? = null

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null inflater no view is made and null is returned.
        val viewGroup = (inflater?.inflate(
            R.layout.main_display_layout,
            container,
            false
        ) as? ViewGroup)?.apply {
            // A missing argument counts as primary, so an instance made without newInstance shows
            // the info layout.
            val layoutId =
                if (arguments?.getBoolean(EXTRA_IS_PRIMARY, true) == true) {
                    R.layout.main_home_info_layout
                } else {
                    R.layout.empty_layout
                }
            inflater?.inflate(layoutId, this, true)
        }
        return viewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentPresenter = HomeInfoView(
            requireContext(),
            requireView().requireViewById<ConstraintLayout>(R.id.displayContentContainer),
            lifecycle
        )
    }

    companion object {
        fun newInstance(showPhone: Boolean): MainDisplayFragment {
            return MainDisplayFragment().apply {
                setArguments(
                    Bundle().apply {
                        // The showPhone value is stored under the primary flag that createView
                        // reads.
                        putBoolean(EXTRA_IS_PRIMARY, showPhone)
                    }
                )
            }
        }

        const val EXTRA_IS_PRIMARY = "is_main_display"
    }
}
