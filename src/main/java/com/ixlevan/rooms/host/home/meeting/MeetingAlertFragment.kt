/*
 * Adds analytics events and sounds to the voice-command meeting list. List updates and changes
 * play the alert sound, a selection plays the selected sound, and idle or release stop playback. A
 * single MediaPlayer field holds the sound that is playing: playSound replaces it, and either the
 * completion listener or stopSound releases it and sets the field back to null. It keeps its own
 * cache of views looked up by id, which is cleared when the view is destroyed.
 */
package com.ixlevan.rooms.host.home.meeting

import android.content.ContextWrapper
import android.media.MediaPlayer
import android.view.View
import com.selvedex.rse.core.MeetingItem
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.rooms.host.R
import com.ixlevan.rooms.host.analytics.HostAnalytics

class MeetingAlertFragment : MeetingListFragment() {

    private var mediaPlayer: MediaPlayer? = null
    private val appContext: ContextWrapper = BaseApplication.getInstance()

    private var viewCache: HashMap<Int, View>? = null

    override fun onCompleted() {
        super.onCompleted()
        HostAnalytics.trackVoiceActivated()
    }

    override fun onMeetingListUpdated(meetingItems: ArrayList<MeetingItem>?) {
        super.onMeetingListUpdated(meetingItems)
        HostAnalytics.trackVoiceListening()
        playSound(R.raw.alert_sound)
    }

    override fun onMeetingListChanged(meetingItems: ArrayList<MeetingItem>?) {
        super.onMeetingListChanged(meetingItems)
        HostAnalytics.trackVoiceChooseMeeting()
        playSound(R.raw.alert_sound)
    }

    override fun onMeetingSelected(meetingItem: MeetingItem?) {
        super.onMeetingSelected(meetingItem)
        HostAnalytics.trackVoiceJoinMeeting()
        playSound(R.raw.selected_sound)
    }

    override fun onIdle() {
        super.onIdle()
        stopSound()
    }

    /**
     * Replaces the parent's release without calling it, so it finishes the voice command and stops
     * the sound instead of dismissing the dialog and clearing the resume runnable.
     */
    override fun release() {
        setReleased(true)
        finishVoiceCommand()
        stopSound()
    }

    private fun playSound(sound: Int) {
        // A sound that is still playing is stopped and released before the next one starts, so
        // sounds do not overlap.
        if (mediaPlayer?.isPlaying == true) {
            stopSound()
        }
        MediaPlayer.create(appContext, sound).apply {
            setOnCompletionListener {
                // When playback ends, the player releases itself and the field is cleared, so a
                // later stopSound finds nothing to stop.
                it.release()
                mediaPlayer = null
            }
        }.also {
            it.start()
            mediaPlayer = it
        }
    }

    private fun stopSound() {
        mediaPlayer?.run {
            stop()
            release()
        }
        mediaPlayer = null
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findDialogViewById(id: Int): View? {
        // Creates the cache lazily, then returns a cached view or searches the fragment's view and
        // stores the result.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val dialog = this.view ?: return null
            view = dialog.findViewById(id) ?: return null
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
