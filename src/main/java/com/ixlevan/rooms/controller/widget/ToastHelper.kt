/*
 * Shows centered, styled toasts through ToastUtil. A private ToastLayout supplies center gravity
 * and picks a colored box layout for each toast type. showMessageRes resolves a string resource
 * and passes it to showMessage.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.view.Gravity
import com.selvedex.uikit.util.ToastUtil
import com.selvedex.uikit.util.ToastUtil.ToastAlignment
import com.selvedex.uikit.util.ToastUtil.ToastLayout
import com.selvedex.uikit.util.ToastUtil.ToastType
import com.ixlevan.rooms.controller.R

object ToastHelper {

    fun showMessage(context: Context, type: ToastType, message: CharSequence) {
        ToastUtil.buildStyledToast(
            context,
            ToastPosition.CENTER,
            type,
            ToastAlignment.CENTER,
            message
        ).show()
    }

    fun showMessageRes(context: Context, type: ToastType, messageRes: Int) =
        showMessage(context, type, context.getString(messageRes))

    private enum class ToastPosition : ToastLayout {

        CENTER {
            override fun getGravity() = Gravity.CENTER

            // The when has no else branch, so every ToastType value must be mapped here for the
            // code to compile.
            override fun getBackgroundRes(type: ToastUtil.ToastType) = when (type) {
                ToastType.COMMON -> R.layout.toast_black_box
                ToastType.SUCCESS -> R.layout.toast_green_box
                ToastType.WARNING -> R.layout.toast_orange_box
                ToastType.ERROR -> R.layout.toast_red_box
                ToastType.GOOD -> R.layout.toast_blue_box
            }
        }
    }
}
