/*
 * A view that shows either a contact's details or a bare number, and extends AliveCheckable.
 */
package com.ixlevan.rooms.controller.phone

import com.selvedex.core.rcf.ContactInfo
import com.selvedex.uikit.base.AliveCheckable

interface ContactView : AliveCheckable {
    fun showContact(contact: ContactInfo)
    fun showNumber(number : String)
}
