package com.ixlevan.rooms.common.voicecommand

import com.selvedex.rse.core.MeetingItem
import com.google.gson.Gson
import com.ixlevan.rooms.common.role.fromJsonOrNull

/**
 * Utility object for parsing meeting items from JSON strings.
 *
 * This parser handles the conversion of JSON-formatted meeting data received
 * from the voice command SDK into typed MeetingItem objects.
 */
object MeetingItemParser {
    /**
     * Parses a JSON string containing meeting items into a list of MeetingItem objects.
     *
     * @param param The JSON string containing meeting data
     * @return ArrayList of MeetingItem objects or null if nothing could be parsed
     */
    @JvmStatic
    fun parseMeetingItems(param: String?): ArrayList<MeetingItem>? {
        // A new Gson per call. Null or unparseable input, or JSON without meetingItems, gives null
        // rather than throwing.
        return Gson().fromJsonOrNull(param, VoiceCommandParams::class.java)?.meetingItems
    }
}
