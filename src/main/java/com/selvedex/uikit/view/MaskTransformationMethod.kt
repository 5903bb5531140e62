package com.selvedex.uikit.view

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View

/**
 * Shows every character of the text as the given mask character.
 */
class MaskTransformationMethod(private val maskChar: Char): TransformationMethod {
    /**
     * A new wrapper each call; it reads the source lazily, so later edits show through.
     */
    override fun getTransformation(charSequence: CharSequence?, view: View?): CharSequence {
        return MaskedCharSequence(charSequence, maskChar)
    }

    override fun onFocusChanged(
        view: View?,
        charSequence: CharSequence?,
        b: Boolean,
        i: Int,
        rect: Rect?
    ) {
        // Required by the TransformationMethod interface.
        // But we don't need to do anything in the method
    }

    /**
     * Same length as the source, with every character reported as the mask. A null source behaves
     * as empty, length 0.
     */
    class MaskedCharSequence internal constructor(
        private val source: CharSequence?,
        private val mask: Char
    ): CharSequence {
        override val length: Int
            get() = getSourceLength()

        override fun get(index: Int): Char = maskAt(index)

        /**
         * Returns the unmasked source text, not masked characters; a null source gives an empty
         * string.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            source?.subSequence(startIndex, endIndex) ?: ""

        fun getSourceLength(): Int = source?.length ?: 0

        /**
         * The index is ignored and not range-checked.
         */
        fun maskAt(index: Int): Char = mask
    }
}
