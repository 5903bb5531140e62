/*
 * Shortens text to fit a TextView's max width while keeping a trailing suffix whole. The part
 * before the split index is ellipsized at its end, and the suffix is appended unchanged. Widths
 * come from the view's paint, so the view's text size must already be set.
 */
package com.ixlevan.rooms.common.role

import android.text.TextUtils
import android.widget.TextView

object TextEllipsisUtil {

    fun ellipsizeBeforeSuffix(textView: TextView, originText: String, suffixTextBegin: String): String {
        // Splits at the last occurrence of the suffix start; if it is absent, the index is -1 and
        // the text is returned as it was.
        val ellipsizeIndex = originText.lastIndexOf(suffixTextBegin)
        return ellipsizeText(textView, originText, ellipsizeIndex)
    }

    /**
     * 动态计算某段文本宽度，文本>maxWidth，结果就自动加上省略号
     * [ellipsizeText]
     */
    fun ellipsizeText(textView: TextView?, originText: String, ellipsizeIndex: Int): String {
        if (textView == null) {
            return originText
        }
        val originTextWidth = measureTextWidth(textView, originText)
        val maxContainer = textView.maxWidth - textView.paddingStart - textView.paddingEnd
        if (maxContainer == 0 || maxContainer >= originTextWidth) {
            return originText
        }
        if (ellipsizeIndex < 0 || ellipsizeIndex > originText.length - 1) {
            return originText
        }
        // 需要处理的文本
        val part1 = originText.substring(0, ellipsizeIndex)
        // 不需要处理的文本
        val part2 = originText.substring(ellipsizeIndex)
        // 除去不需要处理的文本宽度，part1 TextView能显示的宽度
        val targetTextWidth = maxContainer - measureTextWidth(textView, part2)
        return TextUtils.ellipsize(part1, textView.paint, targetTextWidth.toFloat(), TextUtils.TruncateAt.END).toString() + part2
    }

    private fun measureTextWidth(textView: TextView, text: String) = textView.paint.measureText(text)
}
