/*
 * Drives one participant's audio status icon by reducing each update to one of five icon states or
 * a hidden view. setState changes the drawable and content description only when the state
 * changes. An infinitely repeating ValueAnimator, kept in the view's tag, pulses the speaking
 * icons. The tag is shared by animateIcon, which reads it to avoid restarting, and stopAnimation,
 * which cancels and clears it whenever the icon changes or hides. Calling reset forces the next
 * update to reapply the drawable.
 */
package com.ixlevan.rooms.host.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.host.R

class AudioIconController(audioImageView: ImageView) {
    private companion object {
        /**
         * Length of one half-cycle of both pulse animators in milliseconds; with REVERSE repeat, a
         * full in-and-out cycle takes 660 ms.
         */
        private const val SPEAKING_ANIMATION_DURATION = 330L
    }

    internal enum class AudioIconState {
        DIAL_IN_MUTE,
        DIAL_IN_SPEAKING,
        INTERNET_DISCONNECT,
        INTERNET_MUTE,
        INTERNET_SPEAKING
    }

    /**
     * Last applied state; null means nothing is applied yet, so the next setState always loads a
     * drawable.
     */
    private var currentState: AudioIconState? = null
    private val audioImageView: ImageView = audioImageView

    fun updateParticipant(participant: IParticipant) {
        val inAudioStreamActivity = participant.inAudioStreamActivity()
        val isInAudioStreamInactive = inAudioStreamActivity == EStreamActivity.INACTIVE
        // Either a local or a server mute counts as muted.
        val audioMuted =
            (participant.audioLocalMute() || participant.audioServerMute())
        val isSpeaking = participant.isSpeaking()
        val isPstn = participant.isPstn()
        // Dial-in participants skip the stream-activity check, so they never show the disconnect
        // icon.
        if (isPstn) {
            showPstnState(audioMuted, isSpeaking)
        } else {
            showInternetState(isInAudioStreamInactive, audioMuted, isSpeaking)
        }
    }

    fun reset() {
        stopAnimation()
        // Clearing the state makes setState reload the drawable and description on the next
        // update.
        currentState = null
    }

    private fun showPstnState(muted: Boolean, isSpeaking: Boolean) {
        if (muted) {
            audioImageView.visibility = View.VISIBLE
            setState(AudioIconState.DIAL_IN_MUTE)
        } else if (isSpeaking) {
            audioImageView.visibility = View.VISIBLE
            setState(AudioIconState.DIAL_IN_SPEAKING)
            // setState runs first because a state change stops any animator; in the other order,
            // the pulse just started would be cancelled.
            animateIcon(speaking = true)
        } else {
            stopAnimation()
            audioImageView.visibility = View.GONE
        }
    }

    private fun showInternetState(inActivityIsInactive: Boolean, muted: Boolean, isSpeaking: Boolean) {
        // Checks run in priority order: inactive stream, then mute, then speaking. For example, a
        // muted participant whose stream is INACTIVE shows INTERNET_DISCONNECT.
        if (inActivityIsInactive) {
            audioImageView.visibility = View.VISIBLE
            setState(AudioIconState.INTERNET_DISCONNECT)
        } else if (muted) {
            audioImageView.visibility = View.VISIBLE
            setState(AudioIconState.INTERNET_MUTE)
        } else if (isSpeaking) {
            audioImageView.visibility = View.VISIBLE
            setState(AudioIconState.INTERNET_SPEAKING)
            // The internet speaking icon pulses its colour through createMuteAnimator, while
            // dial-in uses the layer crossfade.
            animateIcon(speaking = false)
        } else {
            stopAnimation()
            audioImageView.visibility = View.GONE
        }
    }

    private fun setState(state: AudioIconState) {
        // Repeated updates with the same state return here and leave the drawable and any running
        // animator untouched.
        if (currentState == state) return
        val iconRes = when(state) {
            AudioIconState.DIAL_IN_MUTE -> R.drawable.dial_in_mute_icon
            AudioIconState.DIAL_IN_SPEAKING -> R.drawable.dial_in_speaking_icon
            AudioIconState.INTERNET_DISCONNECT -> R.drawable.internet_disconnect_icon
            AudioIconState.INTERNET_MUTE -> R.drawable.internet_mute_icon
            AudioIconState.INTERNET_SPEAKING -> R.drawable.internet_speaking_icon
        }
        stopAnimation()
        audioImageView.setImageResource(iconRes)
        currentState = state
        updateContentDescription(state)
    }

    private fun updateContentDescription(state: AudioIconState) {
        audioImageView.contentDescription = when(state) {
            // Labels are joined with no separator, so any spacing must come from the string
            // resources.
            AudioIconState.DIAL_IN_MUTE -> getLocalizedString(R.string.dial_in_label) + getLocalizedString(R.string.muted_label)
            AudioIconState.DIAL_IN_SPEAKING -> getLocalizedString(R.string.dial_in_label) + getLocalizedString(R.string.speaking_label)
            AudioIconState.INTERNET_DISCONNECT -> getLocalizedString(R.string.disconnected_label)
            AudioIconState.INTERNET_MUTE -> getLocalizedString(R.string.muted_label)
            AudioIconState.INTERNET_SPEAKING -> getLocalizedString(R.string.speaking_label)
        }
    }

    private fun getLocalizedString(resId: Int) : String {
        return audioImageView.resources.getString(resId)
    }

    private fun animateIcon(speaking: Boolean) {
        // The running animator is kept in the view's tag so it is not restarted.
        val animator = audioImageView.tag as? Animator
        // An animator that is still running is kept, so repeated speaking updates do not restart
        // the pulse.
        if (animator != null && animator.isStarted) {
            return
        }
        val newAnimator = if (speaking) {
            createSpeakingAnimator()
        } else {
            createMuteAnimator()
        }
        audioImageView.tag = newAnimator
        newAnimator.start()
    }

    /**
     * On every frame, the drawable's colour is replaced through an SRC_IN filter, moving between
     * white and the speaking highlight.
     */
    private fun createMuteAnimator(): Animator = ValueAnimator.ofArgb(Color.WHITE, audioImageView.context.getColor(R.color.speaking_highlight)).apply {
        interpolator = AccelerateDecelerateInterpolator()
        duration = SPEAKING_ANIMATION_DURATION
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animator ->
            (animator?.animatedValue as? Int)?.let { color ->
                val drawable: Drawable = audioImageView.drawable
                drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            }
        }
    }

    /**
     * Crossfades two layers of a LayerDrawable. When the value is 100, fade_in_layer gets alpha
     * 100 and fade_out_layer gets 155. A drawable that is not a LayerDrawable, or a layer that is
     * missing, is left unchanged.
     */
    private fun createSpeakingAnimator(): Animator = ValueAnimator().apply {
        setIntValues(0, 255)
        interpolator = AccelerateDecelerateInterpolator()
        duration = SPEAKING_ANIMATION_DURATION
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { animator ->
            (animator?.animatedValue as? Int)?.let { alpha ->
                (audioImageView.drawable as? LayerDrawable)?.apply {
                    findDrawableByLayerId(R.id.fade_in_layer)?.alpha = alpha
                    findDrawableByLayerId(R.id.fade_out_layer)?.alpha = 255 - alpha
                }
            }
        }
    }

    private fun stopAnimation() {
        (audioImageView.tag as? ValueAnimator)?.apply {
            cancel()
            // Removing the listeners stops a cancelled animator from changing the drawable again.
            removeAllUpdateListeners()
        }
        // Clearing the tag lets the next animateIcon call create a fresh animator.
        audioImageView.tag = null
    }
}
