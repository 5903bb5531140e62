/*
 * Adds a long-press context menu that shows the trimmed text as its header and copies that text to
 * the clipboard, followed by a confirmation toast.
 */
package com.ixlevan.rooms.common.role

import com.ixlevan.rooms.common.R
import android.view.View
import android.widget.Toast
import com.selvedex.uikit.util.ClipboardUtil

fun View.setCopyContextMenu(text: CharSequence?) {
    val cText = text?.trim()
    // Blank text leaves any existing context menu listener in place.
    if (cText.isNullOrEmpty()) {
        return
    }
    setOnCreateContextMenuListener { menu, v, _ ->
        menu.setHeaderTitle(cText)
        menu.add(v.context.getString(R.string.copy))
            .setOnMenuItemClickListener {
                copyAndToast(this, cText.toString())
            }
    }
}

private fun copyAndToast(view: View, text: String): Boolean {
    ClipboardUtil.copyText(view.context, text)
    Toast.makeText(view.context, R.string.copiedToClipboard, Toast.LENGTH_SHORT).show()
    // Returning true marks the menu click as handled.
    return true
}
