/*
 * Adapts a Kotlin function to DialogInterface.OnCancelListener by passing the cancelled dialog
 * straight to it.
 */
package com.selvedex.uikit.view

import android.content.DialogInterface

internal class FunctionCancelListener(
    private val function: ((DialogInterface) -> Unit)
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        function.invoke(di)
    }

}
