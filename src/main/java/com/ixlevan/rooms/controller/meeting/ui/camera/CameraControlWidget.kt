/*
 * Drives the meeting's camera button. It shows or hides the button from the connected camera list,
 * and a click either toggles video on a lone active camera or hands off to the presenter.
 * CameraControlPresenter decides what to show and calls back through the CameraControlView methods
 * to open the camera-selection popup, the PTZ dialog, banners and alert dialogs. applyCameraList
 * is the shared step that recomputes the singleActiveCamera and hasConnectedCamera flags, the
 * button's visibility and the popup contents. It runs both on camera list updates and when the
 * popup is first built, and the presenter listens from construction until the lifecycle's
 * onDestroy.
 */
package com.ixlevan.rooms.controller.meeting.ui.camera

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.role.ClickThrottle
import com.ixlevan.rooms.common.meeting3.MeetingState
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.meeting.ui.MeetingEventTracker
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerManager
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerMessage
import com.ixlevan.rooms.controller.meeting.ui.banner.BannerType
import com.ixlevan.rooms.controller.widget.CameraControlActionView
import com.ixlevan.rooms.platform.impl.device.isSupportedPtz

class CameraControlWidget(
    private val cameraControlView: CameraControlActionView,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
): StatefulMeetingWidget(lifecycle), CameraControlPopupWindow.OnCameraSelectListener,
    CameraControlView {

    private var popupWindow: CameraControlPopupWindow? = null
    private var dialog: LifecycleAlertDialog? = null
    private var ptzFragment: PtzControlFragment? = null
    /**
     * True only when exactly one camera is connected and it is activated; it decides what a click
     * does and whether the popup is kept open.
     */
    private var singleActiveCamera = false
    private var hasConnectedCamera = false
    private val lifecycle4 = lifecycle
    private val ptzFeature = GapFeature(FeatureCode.PTZ_ADJUSTMENT)

    private val presenter = CameraControlPresenter(this)
    /**
     * With a lone active camera a click toggles its video directly; in every other case the
     * presenter's onUnmuteClick decides what happens.
     */
    private val clickListener = View.OnClickListener {
        if (singleActiveCamera) {
            presenter.toggleCameraVideo()
            MeetingEventTracker.trackControlCamera()
        } else {
            presenter.onUnmuteClick()
        }
    }

    init {
        // Listening starts here and stops only in the observer's onDestroy below, so the presenter
        // stays registered for the widget's whole lifecycle.
        presenter.startListening()
        lifecycle4.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                presenter.stopListening()
                super.onDestroy(owner)
            }
        })

        ClickThrottle.setThrottledClickListener(cameraControlView, clickListener)
        ptzFeature.subscribeCallback { isPtzFeatureCompatible ->
            cameraControlView.visibility = if (cameraControlView.visibility == View.VISIBLE && isPtzFeatureCompatible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onStateChanged(state: MeetingState) {
        super.onStateChanged(state)
        presenter.updateControllerState(state)
    }

    override fun setPtzLocked(unlocked: Boolean) {
        // unlocked == false locks the button view; in that case the popup and PTZ dialog are
        // closed too.
        cameraControlView.setLock(unlocked.not())
        if (unlocked.not()) {
            popupWindow?.dismiss()
            ptzFragment?.dismiss()
        }
    }

    override fun showPtzDialog() {
        // show PTZ dialog
        popupWindow?.dismiss()
        // The fragment is kept so setPtzLocked and applyCameraList can dismiss it later; each call
        // replaces the reference with a new instance.
        val fragment = PtzControlFragment().also { ptzFragment = it }
        fragment.show(fragmentManager, "PtzControlDialogFragment")
    }

    override fun showWarning() {
        BannerManager.showBanner(
            BannerMessage(R.string.cameraWarning,
            bannerType = BannerType.WARNING, isAutoDismiss = true, autoDismissDurationMs = 4000)
        )
    }

    override fun onCameraListUpdated(cameras: List<IHardwareInfo>) {
        applyCameraList(popupWindow, ptzFragment, cameras)
        // Re-showing an open popup re-measures it and moves it with update, since the new list can
        // change its size.
        if (popupWindow?.isShowing == true) {
            showPopupWindow()
        }
    }

    private fun applyCameraList(
        popupWindow: CameraControlPopupWindow?,
        ptzControlFragment: PtzControlFragment?,
        cameras: List<IHardwareInfo>) {
        // Despite the name, this holds every connected camera, activated or not.
        val activatedDevices = cameras.filter { it.isConnected }
        hasConnectedCamera = activatedDevices.isNotEmpty()
        singleActiveCamera = activatedDevices.size == 1 && activatedDevices[0].isActivated
        // a single active camera shows the control button only if it supports PTZ and the feature is on,
        // otherwise the button is shown whenever any camera is connected
        if (singleActiveCamera && activatedDevices[0].isSupportedPtz()) {
            cameraControlView.visibility = if (ptzFeature.isCompatible()) View.VISIBLE else View.GONE
        } else if (singleActiveCamera && !activatedDevices[0].isSupportedPtz()) {
            cameraControlView.visibility = View.GONE
        } else {
            cameraControlView.visibility = if (hasConnectedCamera) View.VISIBLE else View.GONE
        }
        // A lone active camera is toggled by the button itself, so the selection popup is closed.
        if (singleActiveCamera) {
            popupWindow?.dismiss()
        }
        // The PTZ dialog stays open only while the first activated connected camera supports PTZ;
        // having no activated camera also closes it.
        if (activatedDevices.firstOrNull{ it.isActivated }?.isSupportedPtz() != true) {
            ptzControlFragment?.dismiss()
        }

        // we must remove the not supported camera device
        val finalDevices = if (singleActiveCamera && activatedDevices[0].isSupportedPtz().not()) {
            emptyList()
        } else {
            activatedDevices
        }
        if (hasConnectedCamera && finalDevices.isNotEmpty()) {
            popupWindow?.updateCameras(finalDevices)
        } else {
            popupWindow?.dismiss()
            ptzControlFragment?.dismiss()
        }
    }

    override fun showRestartDialog() {
        val context = cameraControlView.context
        // The dialog is stored until it is dismissed, when the listener resets the field to null;
        // confirming asks the presenter to unmute video.
        dialog = LifecycleAlertDialog.Builder(context)
            .setTitle(R.string.restartDialogTitle)
            .setMessage(R.string.restartDialogMessage)
            .setPositiveButton(R.string.restartDialogConfirm) { _, _ ->
                presenter.unmuteVideo()
            }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { dialog = null }
            .setLifecycleOwner(lifecycle4)
            .show()
    }

    override fun showErrorDialog() {
        val context = cameraControlView.context
        // Unlike the restart dialog, this one is not kept in a field, so nothing in the widget can
        // dismiss it.
        LifecycleAlertDialog.Builder(context)
            .setTitle(R.string.errorDialogTitle)
            .setMessage(R.string.errorDialogMessage)
            .setPositiveButton(R.string.errorDialogConfirm, null)
            .setLifecycleOwner(lifecycle4)
            .create()
            .show()
    }

    override fun showPopupWindow() {
        // The popup is built once and reused; the PTZ entry and its divider are shown or hidden
        // from the feature state only at creation time.
        val popupWindow = this.popupWindow ?: createPopupWindow().also {
            this.popupWindow = it
            it.controlCameraView.visibility = if (ptzFeature.isCompatible()) View.VISIBLE else View.GONE
            it.dividerView.visibility = if (ptzFeature.isCompatible().not()) View.GONE else View.VISIBLE
        }
        // The content is measured here because measuredWidth and measuredHeight are needed below,
        // before the popup has been laid out.
        val contentView = popupWindow.contentView
        contentView.measure(toMeasureSpec(size = ViewGroup.LayoutParams.WRAP_CONTENT),
            toMeasureSpec(size = ViewGroup.LayoutParams.WRAP_CONTENT))

        val offset = contentView.resources.getDimensionPixelSize(R.dimen.popupVerticalOffset)
        // Worked example: a 100x80 button, a 300x200 popup and offset 10 give x = (100 - 300) / 2
        // = -100, centring the popup over the button, and y = -(80 + 200) + 10 = -270. Because the
        // drop-down offset is measured from the button's bottom, the popup's bottom lands 10
        // pixels below the button's top.
        val x = (cameraControlView.width - contentView.measuredWidth) / 2
        val y = -(cameraControlView.height + contentView.measuredHeight) + offset
        if (popupWindow.isShowing) {
            popupWindow.update(cameraControlView, x, y, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            popupWindow.showAsDropDown(cameraControlView, x, y, Gravity.TOP)
        }
    }

    private fun createPopupWindow(): CameraControlPopupWindow {
        val contentView = LayoutInflater.from(cameraControlView.context)
            .inflate(R.layout.camera_control_popup, null)
        val popupWindow = CameraControlPopupWindow(contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, lifecycle4)
        popupWindow.apply {
            cameraSelectListener = this@CameraControlWidget
            controlCameraView.setOnClickListener {
                presenter.toggleCameraVideo()
                MeetingEventTracker.trackControlCamera()
            }
            // Seeds the new popup with the camera service's current list. This runs before the
            // popup is stored in the field, so the popup is passed explicitly, and the call also
            // refreshes the widget's flags and button visibility.
            applyCameraList(this, ptzFragment,
                ControllerServiceLocator.cameraService.getAvailableCameras())
        }
        return popupWindow
    }

    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec so the content takes its natural size; any other
     * value is treated as an exact pixel size.
     */
    private fun toMeasureSpec(size: Int): Int =
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), View.MeasureSpec.UNSPECIFIED)
        } else {
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), View.MeasureSpec.EXACTLY)
        }

    /**
     * The list position is ignored; only the camera info goes to the presenter.
     */
    override fun onCameraSelected(selectedPosition: Int, cameraInfo: IHardwareInfo) {
        presenter.selectCamera(cameraInfo)
    }

    companion object
}
