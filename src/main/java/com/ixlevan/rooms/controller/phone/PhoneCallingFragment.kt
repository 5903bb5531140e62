/*
 * Builds a PhoneCallingPresenter when the view is created, passing whether the call is being
 * recovered. It wires the buttons, tone pad and volume slider to the presenter, then asks it to
 * load the call and contact. The presenter drives the screen back through the DialpadView2 methods
 * below. onDestroyView disposes the presenter and drops it.
 */
package com.ixlevan.rooms.controller.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.base.fragment.BaseFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.DialpadView

/**
 * The screen of a running phone call: who is called and for how long, mute, hang-up, the keypad
 * that sends tones and the speaker volume.
 */
class PhoneCallingFragment : BaseFragment(), DialpadView2 {
    private var presenter: PhoneCallingPresenter? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater?.inflate(R.layout.fragment_phone_calling, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, as when the fragment is made without newInstance, counts as not
        // recovering.
        val callPresenter = PhoneCallingPresenter(this, arguments?.getBoolean(ARG_FROM_RECOVER) ?: false)
        presenter = callPresenter
        view.requireViewById<View>(R.id.muteButton).setOnClickListener { callPresenter.refreshCall() }
        view.requireViewById<View>(R.id.endCallButton).setOnClickListener { callPresenter.endCall() }
        view.requireViewById<View>(R.id.keypadButton).setOnClickListener {
            val pad = view.requireViewById<View>(R.id.tonePadView)
            if (pad.isVisible) hideDialpad() else showKeypad()
        }
        // Keys pressed on the pad are sent as tones instead of being typed anywhere.
        view.requireViewById<DialpadView>(R.id.tonePadView).inputConnection = object : BaseInputConnection(view, false) {
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                // Each committed key goes to the presenter as DTMF text, and returning true tells
                // the pad the text was consumed.
                callPresenter.sendDtmf(text.toString())
                return true
            }
        }
        view.requireViewById<SeekBar>(R.id.volumeSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // The volume is sent once, when the user lets go of the slider, not on every progress
            // step.
            override fun onStopTrackingTouch(seekBar: SeekBar) = callPresenter.setSpeakerVolume(seekBar.progress)
        })
        // Called after the presenter field is set, because showContact reads meetingInfo and
        // contactName through that field.
        callPresenter.initCallAndContact()
    }

    override fun onDestroyView() {
        presenter?.dispose()
        // Nulled so that a later destroy does not dispose it twice, and showContact then falls
        // back to the contact's own fields.
        presenter = null
        super.onDestroyView()
    }

    /**
     * Returns null once the view is destroyed, which turns every update below into a no-op.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    override fun showKeypad() { find<View>(R.id.tonePadView)?.isVisible = true }
    override fun hideDialpad() { find<View>(R.id.tonePadView)?.isVisible = false }
    override fun hideCallControls() {
        find<View>(R.id.muteButton)?.isVisible = false
        find<View>(R.id.keypadButton)?.isVisible = false
    }
    /** Whether the room has a microphone: the call's mute shows only then. */
    override fun setLoading(loading: Boolean) { find<View>(R.id.muteButton)?.isVisible = loading }
    override fun setBackspaceVisible(visible: Boolean) { find<SeekBar>(R.id.volumeSeekBar)?.isEnabled = visible }
    override fun setCallButtonEnabled(enabled: Boolean) {
        find<TextView>(R.id.muteButton)?.apply { isSelected = enabled; setText(if (enabled) R.string.audio_action_muted else R.string.phone_call_mute) }
    }
    override fun setMuted(muted: Boolean) { find<View>(R.id.volumeSeekBar)?.isVisible = muted }
    /**
     * Say there is no meeting info and both the contact's name and the presenter's contactName are
     * empty. The text then becomes the formatted number, or the raw number when formatting returns
     * an empty string. When every source is null, the text is set to null.
     */
    override fun showContact(contact: ContactInfo) {
        // As on the room's call screen, a dial-in shows its meeting's title, else the contact's or the
        // call's name; the core gives an empty name when the number matches no contact.
        find<TextView>(R.id.callNameView)?.text = presenter?.meetingInfo?.meetingTitle
            ?: contact.name?.ifEmpty { null } ?: presenter?.contactName?.ifEmpty { null }
            ?: contact.number?.let { presenter?.formatNumber(it)?.ifEmpty { it } }
    }
    override fun showNumber(number: String) { find<TextView>(R.id.callNumberView)?.text = number }
    override fun showStatusRes(statusRes: Int) { find<TextView>(R.id.callStatusView)?.setText(statusRes) }
    /** The presenter calls this once the call is connected. */
    override fun showCallConnecting() { showStatusRes(R.string.call_connected) }
    override fun showVolume(percent: Int) { find<SeekBar>(R.id.volumeSeekBar)?.progress = percent }
    override fun clearInput() { showStatusRes(R.string.phone_call_connecting) }
    /** The call is over: the host goes back to the dial pad. */
    override fun showError() { (activity as? CallScreenHost)?.close() }

    companion object {
        private const val ARG_FROM_RECOVER = "from_recover"

        /**
         * The recover flag travels in the arguments bundle, so it survives the system recreating
         * the fragment.
         */
        fun newInstance(isFromRecover: Boolean) = PhoneCallingFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FROM_RECOVER, isFromRecover) }
        }
    }
}
