/*
 * Contract for a screen-sharing display. Callers bind a screen-sharing model, with or without
 * preload, bind optional annotations, set the active participant and annotation scale, and show,
 * hide or clear the views.
 */
package com.ixlevan.rooms.host.meetings.screensharing

import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingModel
import com.selvedex.uikit.base.AliveCheckable

interface ScreenSharingSurface: AliveCheckable {

    fun clearView()

    fun bindAnnotations(annotations: IAnnotationsViewModel?)

    fun setActiveParticipant(participant: IParticipant)

    fun bindScreenSharing(screenSharing: IScreenSharingModel, preload: Boolean)

    fun setAnnotationScale(containerWidth: Long, containerHeight: Float)

    fun hideViews()

    fun showViews()
}
