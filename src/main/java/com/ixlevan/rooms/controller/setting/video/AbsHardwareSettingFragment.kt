/*
 * Shows the hardware devices of one type as a selectable list and switches the active device only
 * after a passcode check. Subclasses supply the presenter, the device type and the passcode field.
 * The presenter is started in onResume and reset in onPause, and while active it pushes device
 * lists into onCameraListUpdate, which fills the adapter. Tapping a row stores the device in
 * selectedHardware and requests a passcode. The matching onVerifyResult then passes that device's
 * id to presenter.onNameChanged, and the presenter reports a failed switch back through
 * openCameraSettings.
 */
package com.ixlevan.rooms.controller.setting.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.fragment.BaseFragment
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.common.meeting3.isAtLeastJoined
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.analytics.ControllerAnalytics
import com.ixlevan.rooms.controller.call.ControllerServiceLocator

abstract class AbsHardwareSettingFragment : BaseFragment(), CameraListView,
    PassCodeDialogHelper.PassCodeCallback {
    private lateinit var passCodeView: PassCodeDialogHelper
    private var recyclerView: RecyclerView? = null
    /**
     * Obtained from createPresenter while this base class is being constructed, before any
     * subclass property initializers have run.
     */
    protected open val presenter: VideoDeviceListener = createPresenter()
    /**
     * First preferred entry of the latest list, or null; drives the fallback highlighting in
     * HardwareViewHolder.bind.
     */
    private var preferredHardware: IHardwareInfo? = null
    /**
     * Last tapped row, held between the passcode request and its result.
     */
    private var selectedHardware: IHardwareInfo? = null
    protected abstract fun createPresenter(): VideoDeviceListener
    protected abstract val deviceType: DeviceType
    /**
     * Backing data for the adapter, replaced as a whole on each list update.
     */
    private val hardwareList = arrayListOf<IHardwareInfo>()
    protected abstract val passcodeField: SettingId
    /**
     * A result for this screen's own passcode field switches devices (false: no check was
     * needed); results for other fields are ignored.
     */
    override fun onVerifyResult(fieldId: SettingId, isSuccess: Boolean) {
        if (fieldId != passcodeField) return
        selectedHardware?.let {
            presenter.onNameChanged(it.id)
            ControllerAnalytics.logHardwareDevice(isInMeeting, deviceType)
        }
    }

    /**
     * False both when no device is marked preferred and when the preferred one is offline.
     */
    private val isPreferredHardwareConnected: Boolean
        get() = preferredHardware?.isConnected ?: false

    private val adapter = HardwareAdapter()
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_peripheral_settings, container, false)
    }

    protected val isInMeeting: Boolean
        get() = ControllerServiceLocator.meetingService.meetingState.isAtLeastJoined

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created per view; rows only become clickable after this, so showPasscode can use the
        // lateinit field.
        passCodeView = PassCodeDialogHelper(childFragmentManager, false)
        recyclerView = view.findViewById(R.id.hardwareRecyclerView)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with presenter.onReset in onPause, so the presenter is active only while this
        // screen is resumed.
        presenter.onLoaded()
    }

    private fun setupRecyclerView() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AbsHardwareSettingFragment.adapter
        }
    }

    override fun onCameraListUpdate(list: List<IHardwareInfo>) {
        Logger2.debug(
            TAG,
            "(AbsPeripheralSettingsFragment.kt:77) updateHardwareInfoList ${list.size}"
        )
        // Example: two cameras that both report isConnected false, or an empty list, make any()
        // false, so the screen pops itself instead of showing only offline rows.
        if (list.any { it.isConnected }) {
            hardwareList.clear()
            hardwareList.addAll(list)
            // find returns the first preferred device or null if none is flagged.
            preferredHardware = list.find { it.isPreferred }
            // A full refresh is used because the whole list was replaced.
            adapter.notifyDataSetChanged()
        } else {
            exitSettings()
        }
    }

    private fun exitSettings() {
        Logger2.info(
            TAG,
            "(AbsPeripheralSettingsFragment.kt:89) leaveCameraSetting enter"
        )
        parentFragmentManager.popBackStack()
    }

    private inner class HardwareAdapter : RecyclerView.Adapter<HardwareViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HardwareViewHolder {
            return HardwareViewHolder(
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.hardware_list_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: HardwareViewHolder, position: Int) {
            // getOrNull skips binding if the list shrank after the position was handed out.
            hardwareList.getOrNull(position)?.let {
                holder.bind(it)
            }
        }

        override fun getItemCount(): Int {
            return hardwareList.size
        }

    }

    private inner class HardwareViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.requireViewById(R.id.hardwareName)
        private val checkView: RadioButton = itemView.requireViewById(R.id.hardwareCheck)
        fun bind(hardwareInfo: IHardwareInfo) {
            // The radio only mirrors the row state; clicks are handled by the row's listener.
            checkView.isClickable = false
            itemView.apply {
                // Example: preferred A is offline and B is activated, so B is highlighted; once A
                // reconnects, only A is.
                isEnabled = hardwareInfo.isConnected
                // Falls back to the activated device while the preferred one is not connected
                isSelected = (hardwareInfo.isPreferred && hardwareInfo.isConnected) ||
                        (!isPreferredHardwareConnected && hardwareInfo.isActivated)
                nameView.text = if (hardwareInfo.isConnected) {
                    hardwareInfo.name

                } else {
                    // An offline device keeps its row, with its name wrapped in the disconnected
                    // format string.
                    getString(R.string.hardware_disconnected_name, hardwareInfo.name)

                }
                checkView.isChecked = isSelected
                setOnClickListener {
                    showPasscode(adapterPosition, hardwareInfo)
                }
            }
        }

    }

    /**
     * Called by the presenter when a switch fails; the dialog is bound to the view lifecycle.
     */
    override fun openCameraSettings() {
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.switch_hardware_failed_title)
            .setMessage(R.string.switch_hardware_failed_message)
            .setPositiveButton(R.string.positive_button, null)
            .setLifecycleOwner(viewLifecycleOwner.lifecycle)
            .create()
            .show()
    }

    private fun showPasscode(position: Int, info: IHardwareInfo) {
        // Stored first so that onVerifyResult knows which device to switch to.
        selectedHardware = info
        val request = PassCodeRequest(passcodeField, true)
        passCodeView.requestPassCode(request, this)
    }

    override fun onPause() {
        super.onPause()
        // Lets the presenter stop listening while the screen is not visible.
        presenter.onReset()
    }

    companion object {
        private const val TAG = "ControllerCameraSettingsFragment"
    }
}
