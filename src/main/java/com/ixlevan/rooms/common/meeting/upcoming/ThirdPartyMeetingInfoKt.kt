/*
 * Parses a call's JSON extra info into meeting details, filling each missing key with a fallback
 * and returning null when the text is empty or parsing throws.
 */
package com.ixlevan.rooms.common.meeting.upcoming

import android.content.Context
import android.text.TextUtils
import com.selvedex.core.rcf.CallDetail
import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.ixlevan.rooms.common.R

fun CallDetail.getThirdPartyMeetingInfo(context: Context): ThirdPartyMeetingInfo? {
    if (TextUtils.isEmpty(this.extraInfo)) {
        return null
    }
    return try {
        // Malformed JSON throws here and is caught below.
        val jsonMap: Map<String, String> = Gson().fromJson(this.extraInfo, Map::class.java) as Map<String, String>
        val phoneNumber = jsonMap["phoneNumber"] ?: context.getString(R.string.unknown_number)
        val meetingTitle = jsonMap["meetingTitle"] ?: context.getString(R.string.no_title)
        // Without an id, the title's hash is used instead, so equal titles give equal ids.
        val meetingId = jsonMap["meetingId"] ?: meetingTitle.hashCode().toString()
        // The three number fields fall back to phoneNumber, which itself falls back to a localized
        // unknown-number string.
        val dialInNumber = jsonMap["dialInNumber"] ?: phoneNumber
        val displayNumber = jsonMap["displayNumber"] ?: phoneNumber
        val displayRichDialInNumber = jsonMap["displayRichDialInNumber"] ?: phoneNumber
        ThirdPartyMeetingInfo(
            meetingTitle = meetingTitle,
            meetingId = meetingId,
            dialInNumber = dialInNumber,
            displayNumber = displayNumber,
            displayRichDialInNumber = displayRichDialInNumber
        )
    } catch (ex: Exception) {
        Logger2.d("ThirdPartyMeetingInfo", "parse json error! json:$extraInfo", ex)
        null
    }
}
