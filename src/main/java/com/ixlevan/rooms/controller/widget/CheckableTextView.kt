/*
 * Builds a ConstraintLayout row that toggles a checked state on click and restyles itself to
 * match. A click flips isChecked, then refresh swaps the text color, checkmark visibility and
 * background. Last, onCheckedChangeListener is told the new state.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.controller.R

class CheckableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val textView: TextView
    val checkedIconView: FontIconTextView
    /**
     * Setting isChecked only stores the value. The look changes only when refresh runs, which
     * happens in init and in the click handler.
     */
    private var checked: Boolean = false

    /**
     * Called only after a click, never when isChecked is set in code.
     */
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.checkable_text_view, this, true)
        textView = requireViewById(R.id.textView)
        checkedIconView = requireViewById(R.id.checkedIconView)

        // Shows the unchecked style at start, since checked begins false.
        refresh()
        setOnClickListener {
            isChecked = !isChecked
            refresh()
            onCheckedChangeListener?.onCheckedChanged(this, isChecked)
        }
    }

    var isChecked: Boolean
        get() {
            return checked
        }
        set(checked) {
            this.checked = checked
        }

    var text: String
        get() = textView.text.toString()
        set(text) {
            textView.text = text
        }

    interface OnCheckedChangeListener {

        fun onCheckedChanged(view: CheckableTextView, isChecked: Boolean)
    }

    private fun refresh() {
        if (isChecked) {
            textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.checkable_text_checked
                )
            )
            checkedIconView.visibility = View.VISIBLE
            setBackgroundResource(R.drawable.checkable_text_checked_background)
        } else {
            textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.checkable_text_unchecked
                )
            )
            // INVISIBLE, unlike GONE, keeps the checkmark's space in the layout.
            checkedIconView.visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.checkable_text_unchecked_background)
        }
    }
}
