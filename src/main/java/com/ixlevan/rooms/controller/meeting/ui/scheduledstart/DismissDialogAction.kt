/*
 * A reusable dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.ixlevan.rooms.controller.meeting.ui.scheduledstart

import android.content.DialogInterface

object DismissDialogAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
