/*
 * Custom ConstraintLayout that inflates the meeting info layout into itself and shows a meeting
 * title, a formatted meeting ID and a description. The info icon toggles the ID row, and
 * setDetailsVisible keeps the row's visibility and the icon's selected state in step.
 */
package com.ixlevan.rooms.controller.meeting.holding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.common.role.TextSpanUtil
import com.ixlevan.rooms.controller.R

class MeetingInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val titleText: TextView
  private val infoIcon: FontIconTextView
  private val meetingIdLayout: ViewGroup
  private val meetingIdText: TextView
  private val descriptionText: TextView

  init {
    val view = LayoutInflater.from(context).inflate(R.layout.view_meeting_info, this, true)
    titleText = view.requireViewById(R.id.meetingTitleText)
    infoIcon = view.requireViewById(R.id.meetingInfoIcon)
    meetingIdLayout = view.requireViewById(R.id.meetingIdLayout)
    meetingIdText = view.requireViewById(R.id.meetingIdText)
    descriptionText = view.requireViewById(R.id.descriptionText)

    // Toggles from the current visibility: VISIBLE hides the row, while GONE or INVISIBLE shows
    // it.
    infoIcon.setOnClickListener {
      setDetailsVisible(meetingIdLayout.visibility != View.VISIBLE)
    }
  }

  fun setDescriptionText(text: CharSequence) {
    descriptionText.text = text
  }

  fun updateMeetingInfo(meetingName: String, meetingId: String) {
    // Only an empty name falls back to the untitled string; a name made of spaces is shown as is.
    titleText.text = if (meetingName.isEmpty()) {
      context.getString(R.string.untitled_meeting)
    } else {
      meetingName
    }
    // The label and the formatted ID are joined with a single space.
    meetingIdText.text = resources.getString(R.string.meeting_id_label) + " " + TextSpanUtil.formatMeetingId(meetingId)
  }

  fun setDetailsVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
    meetingIdLayout.visibility = if (visible) View.VISIBLE else View.GONE
    infoIcon.isSelected = visible
  }
}
