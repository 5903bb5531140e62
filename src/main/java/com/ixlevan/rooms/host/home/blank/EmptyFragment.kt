/*
 * Shows a fragment inflated from empty_fragment without attaching it to the container, and empties
 * its view cache each time the view is destroyed, after the base class has handled destruction.
 */
package com.ixlevan.rooms.host.home.blank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.host.R

class EmptyFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View>? = null

    override fun createView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater?.inflate(R.layout.empty_fragment, container, false)

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
