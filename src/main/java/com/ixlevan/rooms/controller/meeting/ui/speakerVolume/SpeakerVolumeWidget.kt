/*
 * Binds a seek bar and an icon to SpeakerVolumePresenter and serves as the view it drives. When a
 * drag ends, the new level goes to the presenter. onSpeakerResult then either commits the level as
 * the new baseline and saves it, or shows an alert and rolls the bar back. The progress field
 * holds the last confirmed or presenter-set level, and it is what a rollback restores. Touches are
 * blocked while offline, and lifecycle destruction releases the presenter.
 */
package com.ixlevan.rooms.controller.meeting.ui.speakerVolume

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.AlertDialogs
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.meeting.ui.StatefulMeetingWidget

internal class SpeakerVolumeWidget(
    private val context: Context,
    private val speakerVolumeIcon: FontIconTextView,
    private val speakerVolumeSeekBar: SeekBar,
    private val lifecycle: Lifecycle,
) : StatefulMeetingWidget(lifecycle), SpeakerVolumeView {

    private val presenter = SpeakerVolumePresenter(this)
    /**
     * Baseline level: set by setVolume and by a successful device update, and restored on failure.
     */
    private var progress: Int = 0

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Releasing at the baseline sends nothing; for example, dragging 50 to 70 and back to
            // 50 makes no device call.
            if (seekBar.progress == progress) {
                return
            }
            presenter.applyVolume(seekBar.progress)
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The icon follows every change, including programmatic setVolume calls, not only user
            // drags.
            updateIconText(progress)
        }
    }

    // While offline, touches on the seek bar are consumed and an alert is shown on touch down.
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            return when {
                !NetworkUtil.hasNetwork(context) -> {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        AlertDialogs.showNoNetworkAlert(context, null, lifecycle)
                    }
                    true
                }
                else -> false
            }
        }
    }

    init {
        speakerVolumeSeekBar.setOnTouchListener(touchListener)
        speakerVolumeSeekBar.setOnSeekBarChangeListener(seekBarListener)
        // start runs after the listeners are attached, so its initial setVolume also updates the
        // icon through onProgressChanged.
        presenter.start()

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Saves the bar's current position, which may be a level the device has not yet
                // confirmed.
                presenter.release(speakerVolumeSeekBar.progress)
                // The observer removes itself, so release runs once.
                lifecycle.removeObserver(this)
            }
        })
    }

    override fun setVolume(volume: Int) {
        progress = volume
        speakerVolumeSeekBar.progress = volume
    }

    override fun onSpeakerResult(result: Boolean) {
        if (result) {
            // On success, the bar position becomes the new baseline and is stored as the temporary
            // volume.
            progress = speakerVolumeSeekBar.progress
            presenter.saveVolume(speakerVolumeSeekBar.progress)
        } else {
            AlertDialogs.showAlert(
                context, R.string.volume_update_failed_title, R.string.volume_update_failed_message, lifecycle
            )
            // On failure, the bar returns to the last baseline.
            refreshProgress()
        }
    }

    override fun setSeekBarVisible(visible: Boolean) {
        // GONE removes both the bar and the icon from the layout, not just from view.
        speakerVolumeSeekBar.visibility = if (visible) View.VISIBLE else View.GONE
        speakerVolumeIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateIconText(i: Int) {
        // Buckets: 0 is mute, 1–40 low, 41–80 medium, 81 and above high; so 40 shows low and 41
        // shows medium. Negative values fall through to high.
        speakerVolumeIcon.text = when {
            i == 0 -> context.getString(R.string.icon_volume_mute)
            1 <= i && 40 >= i -> context.getString(R.string.icon_volume_low)
            41 <= i && 80 >= i -> context.getString(R.string.icon_volume_medium)
            81 <= i -> context.getString(R.string.icon_volume_high)
            else -> context.getString(R.string.icon_volume_high)
        }
    }

    private fun refreshProgress() {
        setVolume(progress)
    }

    companion object {

    }
}
