/*
 * Lets a ProgressDialog be shown with the same StatusBarUtils window handling as
 * LifecycleAlertDialog.
 */
package com.selvedex.uikit.view

import android.app.ProgressDialog
import android.content.Context
import com.selvedex.uikit.util.StatusBarUtils

/**
 * [ProgressDialog] that prepares its window around [show]
 */
class WindowProgressDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : ProgressDialog(context, themeResId) {
    override fun show() {
        StatusBarUtils.prepareWindowForShow(window)
        super.show()
        // Restore runs after super.show() and before apply, in the same order LifecycleAlertDialog
        // uses.
        StatusBarUtils.restoreWindowAfterShow(window)
        StatusBarUtils.applyWindowAfterShow(window)
    }
}
