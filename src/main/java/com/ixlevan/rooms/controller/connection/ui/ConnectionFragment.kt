/*
 * Inflates the connection screen layout and keeps no state of its own.
 */
package com.ixlevan.rooms.controller.connection.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R

class ConnectionFragment : BaseFragment() {

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // False leaves attaching the view to the caller; a null inflater gives a null view.
        return inflater?.inflate(
            R.layout.fragment_connection,
            container,
            false
        )
    }
}
