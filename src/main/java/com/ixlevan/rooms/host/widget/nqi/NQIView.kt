/*
 * Network quality icon: an image view that adds one custom drawable state (good, medium, poor or
 * disconnected) so a state-list drawable can pick the matching image. The starting status comes
 * from the status XML attribute, and bindParticipant later updates it from a participant's NQI
 * status or hides the view when isOnlyPstnSession is true.
 */
package com.ixlevan.rooms.host.widget.nqi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IParticipant
import com.ixlevan.rooms.host.R

class NQIView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var status: Status = Status.GOOD

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NQIView)
        // Attribute values 0 to 3 map to the four statuses in order; a missing or other value
        // falls back to GOOD.
        val initStatus = a.getInt(R.styleable.NQIView_status, 0)
        val status = when (initStatus) {
            0 -> Status.GOOD
            1 -> Status.MEDIUM
            2 -> Status.POOR
            3 -> Status.DISCONNECTED
            else -> Status.GOOD
        }
        setStatus(status)
        a.recycle()
    }

    /**
     * Refreshes the drawable state only when the status actually changes.
     */
    private fun setStatus(status: Status) {
        if (this.status != status) {
            this.status = status
            refreshDrawableState()
        }
    }

    fun bindParticipant(participant: IParticipant) {
        if (participant.isOnlyPstnSession) {
            visibility = View.GONE
        } else {
            // A null status counts as GOOD, and STABLE and UNKNOWN show the same good icon.
            val iStatus = when(participant.nqiStatus ?: ENqiStatus.GOOD) {
                ENqiStatus.GOOD,
                ENqiStatus.STABLE,
                ENqiStatus.UNKNOWN -> Status.GOOD
                ENqiStatus.MEDIUM -> Status.MEDIUM
                ENqiStatus.POOR -> Status.POOR
                ENqiStatus.DISCONNECTED -> Status.DISCONNECTED
            }
            setStatus(iStatus)
            visibility = View.VISIBLE
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the single status state merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        when (status) {
            Status.GOOD -> mergeDrawableStates(drawableState, intArrayOf(R.attr.state_good))
            Status.MEDIUM -> mergeDrawableStates(drawableState, intArrayOf(R.attr.state_medium))
            Status.POOR -> mergeDrawableStates(drawableState, intArrayOf(R.attr.state_poor))
            Status.DISCONNECTED -> mergeDrawableStates(drawableState, intArrayOf(R.attr.state_disconnected))
        }
        return drawableState
    }
}
