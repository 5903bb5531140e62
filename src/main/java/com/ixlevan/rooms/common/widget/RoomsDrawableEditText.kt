/*
 * An EditText with one trailing icon whose behaviour comes from an enum style chosen in XML.
 * initAttributes reads the drawableStyle attribute as an ordinal, maps it through fromOrdinal and
 * assigns it before the superclass reads its own attributes. Each style supplies the icon
 * parameters and a click listener. CLEANABLE shows a clear icon while editing that empties the
 * field. NUMBER_PASSWORD shows an always-present icon that toggles number entry between masked and
 * plain. Both colour their icon through DEFAULT_STATES.
 */
package com.ixlevan.rooms.common.widget

import com.ixlevan.rooms.common.R
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.widget.EditText
import com.selvedex.uikit.view.MaskTransformationMethod
import com.selvedex.widgets.icon.IconFontManager
import com.selvedex.widgets.text.DrawableEditText

/** Drawable colours: the first at rest, the second pressed. */
private val DEFAULT_STATES = arrayOf(intArrayOf(-android.R.attr.state_pressed), intArrayOf(android.R.attr.state_pressed))

class RoomsDrawableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : DrawableEditText(context, attrs, defStyle) {

    override fun initAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.RoomsDrawableEditText).run {
            // A missing attribute falls back to CLEANABLE's ordinal, 0.
            val index = getInt(
                R.styleable.RoomsDrawableEditText_drawableStyle,
                InputStyle.CLEANABLE.ordinal
            )
            drawableStyle = index.styleFor()
            // The TypedArray goes back to the system here and must not be read after this.
            recycle()
        }
        // This is called only after drawableStyle is set, so the superclass runs with the chosen
        // style already in place.
        super.initAttributes(attrs)
    }

    private fun Int.styleFor(): DrawableEditText.DrawableStyle {
        return InputStyle.fromOrdinal(this)
    }

    // Declaration order fixes the ordinals the XML attribute uses: CLEANABLE is 0 and
    // NUMBER_PASSWORD is 1. Reordering the constants changes which style an existing layout gets.
    enum class InputStyle : DrawableEditText.DrawableStyle {
        CLEANABLE {
            override fun getOnDrawableClickListener2(): DrawableEditText.OnDrawableClickListener =
                object : DrawableEditText.OnDrawableClickListener {
                    override fun onDrawableClick(editText: DrawableEditText, drawable: String) {
                        clearEditText(editText)
                    }
                }

            override fun getRightDrawableParams(context: Context): DrawableEditText.DrawableParams? {
                // The clear icon appears only while editing. It is drawable_color_normal at rest
                // and drawable_color_highlight while pressed, with equal padding on both sides.
                return DrawableEditText.DrawableParams(
                    drawableResId = R.string.icon_clear,
                    displayMode = DrawableEditText.DisplayMode.WHILE_EDITING,
                    drawableColorStateList = ColorStateList(
                        DEFAULT_STATES, intArrayOf(
                            context.getColor(R.color.drawable_color_normal),
                            context.getColor(R.color.drawable_color_highlight)
                        )
                    ),
                    drawablePaddingStart = context.resources.getDimensionPixelSize(R.dimen.drawable_padding),
                    drawablePaddingEnd = context.resources.getDimensionPixelSize(R.dimen.drawable_padding),
                )
            }

            override fun getLeftDrawableParams(context: Context): DrawableEditText.DrawableParams? = null

            // Drops any error and scrolls back to the origin before emptying the text, so the
            // field is not left offset or flagged.
            fun clearEditText(editText: EditText) {
                editText.run {
                    error = null
                    scrollY = 0
                    scrollX = 0
                    setText("")
                }
            }
        },
        NUMBER_PASSWORD {
            override fun getLeftDrawableParams(context: Context): DrawableEditText.DrawableParams? = null

            override fun getOnDrawableClickListener2(): DrawableEditText.OnDrawableClickListener =
                object : DrawableEditText.OnDrawableClickListener {
                    override fun onDrawableClick(editText: DrawableEditText, drawable: String) {
                        editText.applyNumberPasswordStyle()
                    }
                }

            private var masked: Boolean = false

            override fun getRightDrawableParams(context: Context): DrawableEditText.DrawableParams? {
                // Starts with the hidden icon at size 18. Its colours are swapped compared with
                // CLEANABLE: highlight at rest, normal while pressed.
                return DrawableEditText.DrawableParams(
                    drawableResId = R.string.icon_password_hidden,
                    displayMode = DrawableEditText.DisplayMode.ALWAYS,
                    drawableSize = 18,
                    drawableColorStateList = ColorStateList(
                        DEFAULT_STATES, intArrayOf(
                            context.getColor(R.color.drawable_color_highlight),
                            context.getColor(R.color.drawable_color_normal)
                        )
                    )
                )
            }

            // Switches the input between hidden and plain number entry on every click.
            private fun DrawableEditText.applyNumberPasswordStyle() {
                // The flag is shared, so it is first read back from this view's current icon.
                masked = drawableRight == context.getString(R.string.icon_password_visible)
                // Trace from the initial hidden icon. The first click finds no visible icon, so it
                // takes the else branch and shows plain digits with the visible icon. The second
                // click sees the visible icon, masks the input with '*' and restores the hidden
                // icon.
                if (masked) {
                    inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
                    drawableRight = context.getString(R.string.icon_password_hidden)
                    transformationMethod = MaskTransformationMethod('*')
                    drawableRightColorStateList = ColorStateList(
                        DEFAULT_STATES, intArrayOf(
                            context.getColor(R.color.drawable_color_highlight),
                            context.getColor(R.color.drawable_color_normal)
                        )
                    )
                } else {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    drawableRight = context.getString(R.string.icon_password_visible)
                    transformationMethod = SingleLineTransformationMethod()
                    drawableRightColorStateList = ColorStateList(
                        DEFAULT_STATES, intArrayOf(
                            context.getColor(R.color.drawable_color_visible_highlight),
                            context.getColor(R.color.drawable_color_visible_normal)
                        )
                    )
                }
                // This comes after inputType, because on Android setting a password input type can
                // replace the typeface; set here, the icon-font typeface is the one kept.
                typeface = IconFontManager.getInstance().getTypeface(context)
                masked = !masked
                // Puts the cursor after the last digit once the type and transformation have
                // changed; nothing happens when text is null.
                text?.let {
                    setSelection(it.length)
                }
            }
        };

        companion object {
            /**
             * Out-of-range ordinals fall back to CLEANABLE: 1 gives NUMBER_PASSWORD, while -1 or 2
             * give CLEANABLE.
             */
            fun fromOrdinal(index: Int): InputStyle {
                return InputStyle.values().run {
                    if (index < 0 || index >= size) {
                        this[InputStyle.CLEANABLE.ordinal]
                    } else {
                        this[index]
                    }
                }
            }
        }
    }
}
