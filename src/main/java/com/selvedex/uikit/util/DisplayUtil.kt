/*
 * Small stateless helpers grouped in one file: screen height, name formatting, clipboard copy and
 * the app settings shortcut. None of them shares state with another.
 */
package com.selvedex.uikit.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object DisplayUtil {
    /**
     * The height in pixels from the resources' display metrics, which follow the current
     * orientation.
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

object DisplayNameUtil {
    /** A name as shown: trimmed, with each run of whitespace (line breaks included) made one space. */
    @JvmStatic
    fun format(name: String?): CharSequence = name.orEmpty().trim().replace(Regex("\\s+"), " ")
}

object ClipboardUtil {
    @JvmStatic
    fun copyText(context: Context, text: CharSequence?) {
        // If there is no clipboard service, the copy is skipped without an error.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // The clip carries no label, only the plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}

object AppSettings {
    /** Opens the system settings page of this app. */
    @JvmStatic
    fun openAppSettings(context: Context) {
        // The package: URI names this app, so the settings screen opens on its details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // Starting an activity from a context that is not an activity requires a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
