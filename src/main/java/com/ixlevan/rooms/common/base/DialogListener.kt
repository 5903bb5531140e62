/*
 * Dialog cancel, show and dismiss callbacks, each with an empty default body.
 */
package com.ixlevan.rooms.common.base

interface DialogListener {
    fun onDialogCancelled(dialogFragment: AbstractRoomsDialogFragment) {}
    fun onDialogShown(dialogFragment: AbstractRoomsDialogFragment) {}
    fun onDialogDismissed(dialogFragment: AbstractRoomsDialogFragment) {}
}
