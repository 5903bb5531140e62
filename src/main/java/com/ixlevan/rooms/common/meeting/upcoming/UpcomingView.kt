/*
 * View contract for the upcoming screen; showEvents may receive no card event, and setHeaderText
 * may receive null.
 */
package com.ixlevan.rooms.common.meeting.upcoming

import com.selvedex.core.common.IJoinNowEvent
import com.selvedex.core.common.IJoinNowViewModel
import com.selvedex.uikit.base.AliveCheckable

interface UpcomingView : AliveCheckable {
    fun showEmptyState()
    fun showEvents(joinNowModel: IJoinNowViewModel, cardEvent: IJoinNowEvent?)
    fun setCallButtonEnabled(enabled: Boolean)

    fun setHeaderText(text: String?)
}
