/*
 * Callback that hands a non-null ContactInfo to its implementer.
 */
package com.ixlevan.rooms.common.call

import com.selvedex.core.rcf.ContactInfo

interface ContactInfoCallback {
    fun onContactInfo(info: ContactInfo)
}
