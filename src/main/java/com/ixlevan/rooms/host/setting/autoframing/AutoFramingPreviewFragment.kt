/*
 * Fragment that shows the local camera preview for auto-framing. newInstance stores the
 * main-screen flag in the arguments, and onViewCreated reads it back and starts the presenter's
 * preview. onDestroyView tears the preview down. The presenter is built once per fragment
 * instance, with the fragment as its LocalPreviewView.
 */
package com.ixlevan.rooms.host.setting.autoframing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.meetings.preview.BaseLocalPreviewFragment

class AutoFramingPreviewFragment : BaseLocalPreviewFragment() {

    companion object {
        fun newInstance(isMainScreen: Boolean): AutoFramingPreviewFragment {
            val bundle = Bundle()
            // This key must match the one read in onViewCreated.
            bundle.putBoolean("EXTRA_IS_MAIN_SCREEN_TAG", isMainScreen)
            return AutoFramingPreviewFragment().apply {
                arguments = bundle
            }
        }
    }

    private var isMainScreen = false
    /**
     * Built once per instance, so a recreated view calls startPreview again on the same presenter
     * after an earlier destroy.
     */
    private val presenter = AutoFramingPreviewPresenter(this)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_auto_framing_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.i("AutoFramingPreviewFragment", "(AutoFramingPreviewFragment.kt:27) onViewCreated enter")
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default to false, and in that case the presenter's teardown releases
        // nothing.
        isMainScreen = arguments?.getBoolean("EXTRA_IS_MAIN_SCREEN_TAG") ?: false
        presenter.startPreview(isMainScreen)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }
}
