/*
 * Keeps a meeting id EditText, an on-screen dialpad and the soft keyboard in step. The dialpad is
 * handed the EditText's input connection, direct touches on the field are swallowed, and the
 * keyboard opens only from showKeyboardView. Each text change reruns updateButtonStates, which
 * enables the join, dial, dial number and delete controls from the validators. The keyboard
 * listener lives from the lifecycle's create to its destroy.
 */
package com.ixlevan.rooms.controller.home.join

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selvedex.uikit.util.KeyboardUtil
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.widget.DashFormatTextWatcher
import com.ixlevan.rooms.controller.widget.DialpadView

class MeetingIdInputController(
    private val dialPadView: DialpadView,
    private val meetingIdView: EditText,
    private val joinView: View,
    private val showKeyboardView: View,
    lifecycle: Lifecycle,
    activity: Activity
) {
    private val keyboardListener: KeyboardUtil.OnKeyboardVisibilityListener =
        object : KeyboardUtil.OnKeyboardVisibilityListener {
            override fun onKeyboardVisibilityChanged(show: Boolean) {
                // Both views become INVISIBLE while the soft keyboard is shown and VISIBLE again
                // once it hides.
                dialPadView.visibility =
                    if (show) View.INVISIBLE else View.VISIBLE
                showKeyboardView.visibility =
                    if (!show) View.VISIBLE else View.INVISIBLE
            }
        }

    private val lifecycleObserver: LifecycleObserver =
        object : DefaultLifecycleObserver {
            // A newly added observer is still brought up to the current state, so this runs even
            // if the lifecycle was already created when init added it.
            override fun onCreate(owner: LifecycleOwner) {
                KeyboardUtil.addKeyboardVisibilityListener(activity, keyboardListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                KeyboardUtil.removeKeyboardVisibilityListener(keyboardListener)
            }
        }

    init {
        lifecycle.addObserver(lifecycleObserver)

        setupMeetingIdInput()
        setupDialpadAndKeyboard()

        updateButtonStates()
    }

    /**
     * Example: 11 digits pass both checks. 16 digits still pass as a meeting id but fail the dial
     * check, so join and the dial button stay enabled while dial number is disabled.
     */
    fun updateButtonStates() {
        val isMeetingIdValid = isValidMeetingId(meetingIdView.text.toString())
        val isDialNumberValid = isValidDialNumber(meetingIdView.text.toString())

        dialPadView.setDialNumberEnabled(isDialNumberValid)

        dialPadView.setDialButtonEnabled(isMeetingIdValid)
        // Delete depends only on the field having text, not on whether the text is valid.
        dialPadView.setDeleteButtonEnabled(meetingIdView.text.isNotEmpty())

        joinView.isEnabled = isMeetingIdValid
        joinView.elevation = if (isMeetingIdValid) joinView.resources.getDimension(
            R.dimen.join_button_elevation
        ) else 0f
    }

    /*
     * Step1. Add text format watcher.
     *
     * Step2. Add text changed listener, update button state based on valid meeting id or valid dial
     * number.
     *
     * Step3. Add text length filter
     * */
    private fun setupMeetingIdInput() {
        // The state watcher is registered after this formatter, so it runs after the formatter on
        // each change.
        meetingIdView.addTextChangedListener(DashFormatTextWatcher())

        meetingIdView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                updateButtonStates()
            }
        })

        // Assigning filters replaces any set earlier, for example in the layout, with this single
        // 20-character cap.
        meetingIdView.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                20
            )
        )
    }

    /*
     * Step1. Set input connector of DialpadView.
     *
     * Step2. Set EditText OnTouchListener that consumes all touch events.
     *
     * Step3. Set OnClickListener to show soft keyboard
     *
     * Step4. Set parent OnClickListener to hide soft keyboard when click blank area of the parent view.
     * */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupDialpadAndKeyboard() {
        val inputConnector = meetingIdView.onCreateInputConnection(EditorInfo())
        dialPadView.inputConnection = inputConnector

        // Returning true stops the EditText from handling touches itself, so tapping it neither
        // moves the cursor nor opens the keyboard.
        meetingIdView.setOnTouchListener(ConsumeTouchListener)

        showKeyboardView.setOnClickListener {
            meetingIdView.requestFocus()
            KeyboardUtil.showKeyboard(meetingIdView.context, meetingIdView)
        }

        // parent is a ViewParent, so it is used only when it is actually a View; taps on blank
        // parent space then hide the keyboard.
        dialPadView.parent?.let {
            (it as? View)?.setOnClickListener(HideKeyboardListener())
        }
    }

    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            return true
        }
    }

    private class HideKeyboardListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Uses the tapped view's window token, which belongs to the same window as the
            // EditText.
            KeyboardUtil.hideKeyboard(view.context, view.windowToken)
        }
    }
}
