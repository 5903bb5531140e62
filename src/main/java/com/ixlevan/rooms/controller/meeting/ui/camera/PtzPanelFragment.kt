/*
 * Wires the PtzControlPanel in the inflated layout to a PtzControlPresenter created with the
 * fragment. A long press starts a continuous move, a click sends one action and a release stops
 * the move. The presenter reports auto-framing changes through updatePtzState, which is passed to
 * the optional listener; camera list updates are ignored.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.core.rcv.PtzAction
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.PtzControlPanel

/**
 * The manual pan/tilt panel of the camera dialog: a tap moves the camera one step, a long press
 * moves it until released.
 */
class PtzPanelFragment : BaseFragment(), PtzControlView {

    /** Told when the camera's auto-framing state changes while the panel is shown. */
    interface VideoStateListener {
        fun updatePtzState(enabled: Boolean, temp: Boolean)
    }

    /**
     * Optional; with none set, state updates from the presenter are dropped.
     */
    private var videoStateListener: VideoStateListener? = null
    private val presenter = PtzControlPresenter(this)

    fun setVideoStateListener(listener: VideoStateListener) {
        videoStateListener = listener
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_ptz_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout has no panel with this id.
        view.requireViewById<PtzControlPanel>(R.id.ptzControlPanel).onActionListener =
            object : PtzControlPanel.OnActionListener {
                override fun onDirectionLongPress(direction: PtzControlPanel.Direction) {
                    presenter.startPressAction(direction.toAction())
                }

                override fun onDirectionClick(direction: PtzControlPanel.Direction) {
                    presenter.sendAction(direction.toAction())
                }

                override fun onRelease() {
                    presenter.stopPtz()
                }
            }
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * Left and right pan, up and down tilt. The when is exhaustive, so a new Direction will not
     * compile until it is mapped here.
     */
    private fun PtzControlPanel.Direction.toAction() = when (this) {
        PtzControlPanel.Direction.LEFT -> PtzAction.PAN_LEFT
        PtzControlPanel.Direction.RIGHT -> PtzAction.PAN_RIGHT
        PtzControlPanel.Direction.UP -> PtzAction.TILT_UP
        PtzControlPanel.Direction.DOWN -> PtzAction.TILT_DOWN
    }

    override fun onCameraListUpdated(cameras: List<IHardwareInfo>) {}

    override fun updatePtzState(enabled: Boolean, temp: Boolean) {
        videoStateListener?.updatePtzState(enabled, temp)
    }
}
