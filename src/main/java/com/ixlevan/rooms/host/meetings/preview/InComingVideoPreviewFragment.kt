/*
 * Inflates the preview layout and ties an InComingVideoPreviewPresenter to the fragment's view
 * lifetime. The base views are bound before the presenter starts, because start may render at
 * once, and the presenter stops before the base releases the video view.
 */
package com.ixlevan.rooms.host.meetings.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.uikit.util.Logger
import com.ixlevan.rooms.host.R

/**
 * Fragment which shows user's video from camera
 */
class InComingVideoPreviewFragment : BaseLocalPreviewFragment() {

    /**
     * Created with the fragment, so one presenter serves every view recreation.
     */
    private val presenter = InComingVideoPreviewPresenter(this)

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i(TAG, "enter")
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "InComingVideoPreviewFragment"
    }
}
