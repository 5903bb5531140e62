/*
 * Inflates the swap-monitors tile. Once its view exists, it finds the swap button, the two monitor
 * images and the progress bar. It hands these, together with the fragment's lifecycle and parent
 * fragment manager, to a new SwapMonitorView kept in presenter.
 */
package com.ixlevan.rooms.controller.setting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.ixlevan.rooms.controller.R

class SwapMonitorsTileFragment : Fragment() {
    private lateinit var presenter: SwapMonitorView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_swap_monitors_tile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if an id is missing from the inflated layout, so these four ids
        // must stay in the layout.
        val swapView = requireView().requireViewById<ImageView>(R.id.swapView)
        val headMonitorView = requireView().requireViewById<ImageView>(R.id.headMonitorView)
        val tailMonitorView = requireView().requireViewById<ImageView>(R.id.tailMonitorView)
        val progressBar = requireView().requireViewById<ProgressBar>(R.id.swapProgressbar)
        // A fresh SwapMonitorView is built every time the fragment's view is recreated.
        presenter = SwapMonitorView(
            swapView, headMonitorView, tailMonitorView, progressBar, lifecycle, parentFragmentManager
        )
    }

    companion object
}
