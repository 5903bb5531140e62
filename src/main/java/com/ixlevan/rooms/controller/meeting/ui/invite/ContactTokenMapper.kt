/*
 * Copies an IRcvContact's ids, display name, headshot colour, initials and room-extension flag
 * onto a new token-autocomplete ContactItem, field by field. The avatar URL is requested from the
 * contact with size 192.
 */
package com.ixlevan.rooms.controller.meeting.ui.invite

import com.selvedex.core.rcv.IRcvContact
import com.selvedex.widgets.tokenautocomplete.ContactItem as Contact

fun IRcvContact.convertToContact(): Contact {
    return Contact().also {
        it.setId(this@convertToContact.getId())
        it.setRemoteId(this@convertToContact.getRemoteId())
        it.setAvatarUrl(this@convertToContact.getPhotoUriWithSize(192))
        it.setAvatarText(this@convertToContact.initialsAvatarName)
        it.setDisplayName(this@convertToContact.getDisplayName())
        it.setHeadshotColor(this@convertToContact.getHeadshotColor())
        it.setRoomExtension(this@convertToContact.isRoomExtension)
    }
}
