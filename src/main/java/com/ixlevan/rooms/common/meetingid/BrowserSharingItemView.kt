/*
 * Builds the browser page of the sharing pager: it inflates a layout, fills the browser
 * instruction with the current environment's link address, and renders the meeting-ID instruction
 * as HTML. The progress bar stays visible while the bound ID is blank and hides once a non-blank
 * ID arrives.
 */
package com.ixlevan.rooms.common.meetingid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.selvedex.uikit.util.HtmlUtil
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.delegates.RoomsUiControllers

internal class BrowserSharingItemView(private val context: Context, viewGroup: ViewGroup) : SharingItemView {

    override val view: View = LayoutInflater.from(context).inflate(
        R.layout.sharing_browser_view, viewGroup, false
    )

    private val browserText: TextView = view.findViewById(R.id.gotoBrowserText)!!
    private val meetingIdText: TextView = view.findViewById(R.id.enterMeetingIdText)!!
    private val progressBar: ProgressBar = view.findViewById(R.id.enterMeetingIdProgressBar)!!

    init {
        showSiteAddress()
        // Binding an empty ID at construction shows the placeholder instruction with the spinner
        // visible until the fragment binds a real ID.
        bindMeetingId("")
    }

    override fun bindMeetingId(meetingId: String) {
        meetingIdText.text = HtmlUtil.fromHtml(context.getString(R.string.enter_meeting_id_text, meetingId))
        progressBar.visibility = if (meetingId.isNotBlank()) View.GONE else View.VISIBLE
    }

    private fun showSiteAddress() {
        // If any link in this chain is null, the browser text keeps its layout default.
        RoomsUiControllers.createEnvSettingUiController()
            ?.currentEnv()
            ?.rcvEnv
            ?.linkAddress
            ?.let { address ->
                val addressSpan = context.getString(R.string.website_share_suffix, address)
                browserText.text = HtmlUtil.fromHtml(context.getString(R.string.goto_browser_text, addressSpan))
            }
    }
}
