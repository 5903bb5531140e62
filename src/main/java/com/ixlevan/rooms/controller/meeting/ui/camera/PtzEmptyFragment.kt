/*
 * Blank placeholder that PtzControlFragment swaps into the PTZ panel container while auto framing
 * is on, hiding the manual controls.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R

class PtzEmptyFragment : BaseFragment() {

    override fun createView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.ptz_empty_fragment, container, false)
    }
}
