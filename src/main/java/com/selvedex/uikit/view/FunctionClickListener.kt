/*
 * Adapts a two-argument Kotlin function to DialogInterface.OnClickListener, forwarding the dialog
 * and the clicked index unchanged.
 */
package com.selvedex.uikit.view

import android.content.DialogInterface

internal class FunctionClickListener(
    private val function: ((DialogInterface, Int) -> Unit)
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        function.invoke(di, i)
    }

}
