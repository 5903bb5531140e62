/*
 * Adapts a Kotlin function to DialogInterface.OnDismissListener, forwarding the dismissed dialog
 * on each call.
 */
package com.selvedex.uikit.view

import android.content.DialogInterface

internal class FunctionDismissListener(
    private val function: ((DialogInterface) -> Unit)
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        function.invoke(di)
    }

}
