/*
 * Drives one settings row for an audio device type: it shows the selected device, a hint about
 * volume support or preferred status, and a volume seek bar whose changes need a passcode. bind
 * must run first, storing the lifecycle, listener and passcode helper and registering the row as a
 * lifecycle observer. onBindViewHolder then looks up the views, attaches listeners and asks the
 * presenter to report the current device. A drag sets targetVolume, and the passcode callbacks
 * either send it through the presenter or restore the seek bar. onDeviceVolumeChanged then commits
 * the new value or rolls it back, with volume always holding the last confirmed level.
 */
package com.ixlevan.rooms.controller.setting.audio

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selvedex.core.rcv.DeviceType
import com.selvedex.core.rcv.EHardwareActiontype
import com.selvedex.core.rcv.IHardwareInfo
import com.selvedex.uikit.base.setting.SettingId
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.uikit.util.Logger2
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.common.passcode.PassCodeDialogHelper
import com.ixlevan.rooms.common.passcode.PassCodeRequest
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.platform.impl.device.toLogString

abstract class AbstractSettingAudioPreference : Preference, DefaultLifecycleObserver, PassCodeDialogHelper.PassCodeCallback, AudioDeviceListView {

    private val touchListener: View.OnTouchListener

    private var deviceContainer: View? = null
    private var selectButton: View? = null
    protected var testButton: View? = null
        private set
    protected var testButtonBar: View? = null
        private set
    protected var summaryText: TextView? = null
        private set
    private var deviceHintText: TextView? = null
    private var deviceNameText: TextView? = null
    protected var hintView: View? = null
        private set
    protected var levelBar: View? = null
        private set

    protected var volumeSettingView: View? = null
        private set
    private var percentText: TextView? = null
    private var volumeSeekBar: SeekBar? = null
    private var itemView: View? = null
    protected var lifecycle: Lifecycle? = null
        private set
    protected var volumeVisible: Boolean = false
        private set
    /**
     * Last confirmed volume, set from the model default on each bind or by a successful
     * onDeviceVolumeChanged; resetSeekBar returns the bar to this value.
     */
    private var volume = 0
    /**
     * Value the user released the seek bar at, held until passcode verification sends it.
     */
    private var targetVolume = 0
    private var volumeController: PassCodeDialogHelper? = null
    private var listener: AudioDeviceTypeListener? = null
    /**
     * Becomes true after the first bindListeners, so setMuted runs once there and onResume only
     * repeats it afterwards.
     */
    private var initialized = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With no network, every touch on the seek bar is consumed so the bar cannot move; with
        // network it returns false and the bar handles touches normally.
        touchListener = View.OnTouchListener { _, motionEvent ->
            if (NetworkUtil.hasNetwork(context)) {
                false
            } else {
                // Showing the dialog only on ACTION_DOWN gives one dialog per gesture instead of
                // one per move event.
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    AlertDialogs.showNoNetworkDialog(context, null, lifecycle)
                }
                true
            }
        }
    }

    abstract val presenter: AudioSettingView
    abstract val model: AudioSettingModel
    abstract val audioType: DeviceType

    fun bind(volumeVisible: Boolean, lifecycle: Lifecycle, listener: AudioDeviceTypeListener, fragmentManager: FragmentManager?) {
        this.volumeVisible = volumeVisible
        this.listener = listener
        this.lifecycle = lifecycle

        // Registers this row as a lifecycle observer, so onResume and onPause below are driven by the owner's
        // lifecycle.
        lifecycle.addObserver(this)

        // Without a fragment manager there is no passcode helper, and seek-bar releases request no
        // passcode.
        volumeController = if (fragmentManager != null) {
            PassCodeDialogHelper(fragmentManager, false)
        } else {
            null
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val view = holder?.itemView ?: return
        view.isClickable = false
        itemView = view
        bindViews(view)
        bindListeners()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Skipped until the first view bind, because addObserver can deliver onResume at once when
        // the owner is already resumed.
        if (initialized) {
            presenter.setMuted(volumeVisible)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Passes the last confirmed volume; in BaseAudioSettingPresenter this call unregisters its
        // audio event listener.
        presenter.setVolume(volume)
    }

    override fun onDeviceVolumeChanged(type: DeviceType, volumeValue: Int, success: Boolean) {
        // Callbacks carry a device type, and results for other types belong to other rows.
        if (type != audioType) {
            return
        }

        Logger2.log(TAG, "(AbstractSettingAudioPreference.kt:151) updateVolumeResult type=$audioType,volume=$volumeValue,result=$success")

        // Example: volume 60, user confirms 40. Success moves the bar and volume to 40 and shows
        // 40%. Failure puts the bar back to 60, keeps 60% and shows an error dialog tied to the
        // lifecycle.
        if (success) {
            volumeSeekBar?.progress = volumeValue
            volume = volumeValue
            setPercentText(volume.toString())
        } else { // 重置
            resetSeekBar()
            setPercentText(volume.toString())
            LifecycleAlertDialog.Builder(context)
                            .setTitle(R.string.setting_device_volume_error_dialog_title)
                            .setMessage(R.string.setting_device_volume_error_dialog_message)
                            .setPositiveButton(R.string.common_alert_i_see, null)
                            .setLifecycleOwner(lifecycle)
                            .create().show()
        }
    }

    /**
     * A null device hides the detail controls and shows the no-device tip. Otherwise the name is
     * shown, and the hint explains missing volume control or a non-preferred device, or is hidden.
     */
    override fun onDeviceSelected(info: IHardwareInfo?) {
        Logger2.log(TAG, "(AbstractSettingAudioPreference.kt:172) renderSelectedDeviceChanged type=$audioType,device=${info?.toLogString()}}")
        if (info == null) {
            deviceHintText?.run {
                visibility = View.VISIBLE
                text = resources.getString(model.noneDeviceTipRes)
            }
            setDeviceControlsEnabled(false)
            summaryText?.let { it.isVisible = false }
            // 无音频设备时隐藏测试按钮与音量条
            updateVisibility(false)
            return
        }
        setDeviceControlsEnabled(true)
        summaryText?.let { it.isVisible = true }

        deviceNameText?.run {
            text = info.name
        }
        // 查看设备是否支持设置音量
        val isSupportVolume = info.actions[EHardwareActiontype.VOLUME]!!
        // The device's VOLUME action flag decides whether the seek bar accepts input.
        volumeSeekBar?.isEnabled = isSupportVolume
        if (!isSupportVolume) {
            //不支持音量控制
            deviceHintText?.run {
                visibility = View.VISIBLE
                text = resources.getString(model.selectedDeviceHasNoVolumeControlStringRes)
            }
        } else if (!info.isPreferred) {
            // 当前音频设备，并非RCR的首选设备
            deviceHintText?.run {
                visibility = View.VISIBLE
                // Preferred device name from the presenter; null or empty falls back to the
                // generic no-preferred hint.
                val preferredDeviceName = getSelectedDeviceName()
                text = if (preferredDeviceName.isNullOrEmpty()) {
                    // 当前首选设备名为空
                    resources.getString(R.string.setting_device_no_preferred_hint)
                } else {
                    // 当前首选设备名不为空
                    resources.getString(R.string.setting_device_top_priority_hint, preferredDeviceName)
                }
            }
        } else {
            // 当前使用Room Connector首选设备
            deviceHintText?.let { it.isVisible = false }
        }
    }

    /**
     * Toggles the detail area, select button and test bar together; hintView becomes INVISIBLE
     * rather than GONE, so its space stays in the layout.
     */
    private fun setDeviceControlsEnabled(enabled: Boolean) {
        deviceContainer?.let { it.isVisible = enabled }
        selectButton?.isClickable = enabled
        testButtonBar?.let { it.isVisible = enabled }
        hintView?.visibility = if (enabled) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun getSelectedDeviceName(): String? {
        return presenter.getSelectedDeviceName()
    }

    /**
     * requireViewById throws if the icon is missing, while the other lookups just leave their
     * field null, and later ?. calls skip it.
     */
    private fun bindViews(view: View) {
        view.requireViewById<View>(R.id.icon_device).setBackgroundResource(model.iconRes)
        deviceNameText = view.findViewById(R.id.txt_device_name)
        testButton = view.findViewById(R.id.btn_test)
        volumeSettingView = view.findViewById(R.id.view_volume)
        volumeSeekBar = view.findViewById(R.id.volume_seek_bar)
        percentText = view.findViewById(R.id.volume_text)
        deviceHintText = view.findViewById(R.id.txt_device_hint)
        deviceContainer = view.findViewById(R.id.audio_detail_container)
        levelBar = view.findViewById(R.id.volume_level)
        summaryText = view.findViewById(android.R.id.summary)
        selectButton = view.findViewById(R.id.select_device_button)
        testButtonBar = view.findViewById(R.id.test_button_container)
        hintView = view.findViewById(R.id.hint_spacing)
    }

    private fun bindListeners() {
        // Refreshes the presenter, turns audio processing off and tells the listener this type was
        // picked.
        selectButton?.setOnClickListener {
            presenter.refresh()
            presenter.setAudioProcessing(false)
            listener?.onDeviceTypeSelected(audioType)
        }
        volumeSeekBar?.setOnTouchListener(touchListener)
        volumeSeekBar?.setOnSeekBarChangeListener(seekBarListener)
        // Every bind resets the shown volume to the model default before any device result
        // arrives.
        volume = model.defaultVolume()
        volumeSeekBar?.progress = volume
        setPercentText(volume.toString())
        // Shows the test controls first; in BaseAudioSettingPresenter, hideLoading then reports
        // the activated device, and a null device hides them again via onDeviceSelected.
        updateVisibility(true)
        presenter.hideLoading()
        if (!initialized) {
            presenter.setMuted(volumeVisible)
            initialized = true
        }
    }

    /**
     * A control shows only when the hardware is ready and the model enables it; the bar holding
     * both shows when either one is enabled.
     */
    private fun updateVisibility(isHardwareReady: Boolean) {
        testButton?.let { it.isVisible = isHardwareReady && model.testButtonVisible }
        levelBar?.let { it.isVisible = isHardwareReady && model.levelBarVisible }
        testButtonBar?.let { it.isVisible = isHardwareReady && (model.levelBarVisible || model.testButtonVisible) }
    }

    /**
     * Cancelling the passcode for a volume change returns the seek bar to the confirmed volume;
     * other setting ids are ignored.
     */
    override fun onCanceled(fieldId: SettingId) {
        when (fieldId) {
            SettingId.SETTING_CHANGE_VOLUME -> {
                resetSeekBar()
            }
            else -> {
            }
        }
    }

    /**
     * Sends targetVolume for a volume change; other setting ids do nothing.
     */
    override fun onVerifyResult(fieldId: SettingId, isVerifySucceed: Boolean) {
        when (fieldId) {
            SettingId.SETTING_CHANGE_VOLUME -> {
                sendVolumeChange()
            }
            else -> {
            }
        }
    }

    /**
     * A passcode error for a volume change also returns the seek bar to the confirmed volume.
     */
    override fun onVerifyError(fieldId: SettingId) {
        when (fieldId) {
            SettingId.SETTING_CHANGE_VOLUME -> {
                resetSeekBar()
            }
            else -> {
            }
        }
    }

    private fun setPercentText(text: String) {
        // Appends a percent sign, so 40 shows as 40%.
        percentText?.text = "$text%"
    }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            targetVolume = seekBar.progress
            // Releasing at the unchanged value sends nothing and asks for no passcode.
            if (targetVolume == volume) {
                return
            } else {
                volumeController?.requestPassCode(PassCodeRequest(SettingId.SETTING_CHANGE_VOLUME), this@AbstractSettingAudioPreference)
            }
        }
    }

    private fun resetSeekBar() {
        volumeSeekBar?.progress = volume
    }

    private fun sendVolumeChange() {
        // Because sync and addMute are true, BaseAudioSettingPresenter reports the result back
        // through onDeviceVolumeChanged.
        presenter.setVolumeWithMute(targetVolume, sync = true, addMute = true)
    }

    companion object {
        private const val TAG = "AbstractSettingAudioPre"
    }
}
