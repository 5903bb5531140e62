/*
 * Shows a phone-style keypad and sends each key press to whatever InputConnection the caller
 * assigns; the view holds no text of its own. The init block inflates the keys into this group,
 * reads styled attributes with resource defaults, labels each key, tags it with the value it sends
 * and attaches shared listeners. Clicks are routed by view id: digits commit their Int tag, star
 * and pound commit their String tag, delete removes one character before the cursor, and dial
 * sends Enter plus the Go editor action. onMeasure makes every key a keySize square and asks for a
 * three-column grid; onLayout centres that grid and fills the bottom row from the star and pound
 * flags.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvedex.widgets.icon.FontIconTextView
import com.ixlevan.rooms.controller.R
import kotlin.math.min

class DialpadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Receives every key press. The listeners read it at click time, so it can be set or swapped
     * after construction; while it is null every press does nothing because each call uses a safe
     * call.
     */
    var inputConnection: InputConnection? = null
    /**
     * Indexed by key index: 0 to 9 are the digits, 10 is star and 11 is pound, matching the order
     * of textViews in init. buildLabel only reads entries 0 to 9.
     */
    private val digitDescriptionIds =
        intArrayOf(
            R.string.dialpad_0_description,
            R.string.dialpad_1_description,
            R.string.dialpad_2_description,
            R.string.dialpad_3_description,
            R.string.dialpad_4_description,
            R.string.dialpad_5_description,
            R.string.dialpad_6_description,
            R.string.dialpad_7_description,
            R.string.dialpad_8_description,
            R.string.dialpad_9_description,
            R.string.dialpad_asterisk_description,
            R.string.dialpad_pound_description
        )

    /**
     * Never reassigned here. onLayout always builds four rows, so the measured height and the
     * laid-out grid agree only while this stays 4.
     */
    private var rowCount = 4

    /**
     * Lazy, but init reads it, so it is created during construction. A single instance serves all
     * keys, which is why it branches on view.id.
     */
    private val onClickListener: OnClickListener by lazy {
        OnClickListener { view ->
            when (view.id) {
                // Digit keys carry their Int index as the tag, so number_seven, tagged 7, commits
                // "7". The as? cast turns a missing or non-Int tag into a silent no-op.
                R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four,
                R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine
                -> {
                    (view.tag as? Int)?.let {
                        inputConnection?.commitText(it.toString(), 1)
                    }
                }

                // Star and pound carry their symbol string as the tag, so the text committed is
                // whatever the dialpad_star_number or dialpad_pound_number string holds.
                R.id.dial_star, R.id.dial_pound -> {
                    (view.tag as? String)?.let {
                        inputConnection?.commitText(it, 1)
                    }
                }

                R.id.delete_button -> {
                    // Removes one character before the cursor and none after it.
                    inputConnection?.deleteSurroundingText(1, 0)
                }

                R.id.dial_button -> {
                    // A down and up pair makes one complete Enter press for editors that handle
                    // key events. The Go action that follows reaches editors that listen for
                    // editor actions instead.
                    inputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                    inputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                    inputConnection?.performEditorAction(EditorInfo.IME_ACTION_GO);
                }
            }
        }
    }

    /**
     * Registered only on numberZero. Returning true consumes the long press, so releasing the key
     * does not also fire the click, and the zero key commits only the description string, not "0"
     * as well.
     */
    @get:JvmName("dialpadLongClickListener") private val onLongClickListener: OnLongClickListener by lazy {
        OnLongClickListener {
            val view = it as View
            if (view.id == R.id.number_zero) {
                inputConnection?.commitText(view.context.getString(R.string.dialpad_0_description), 1)
            }
            true
        }
    }

    /**
     * Assigned in init with requireViewById, which throws if the layout lacks the id, so none of
     * these can be null afterwards.
     */
    private val numberOne: TextView
    private val numberTwo: TextView
    private val numberThree: TextView
    private val numberFour: TextView
    private val numberFive: TextView
    private val numberSix: TextView
    private val numberSeven: TextView
    private val numberEight: TextView
    private val numberNine: TextView
    private val numberZero: TextView
    private val dialStar: TextView
    private val dialPound: TextView
    private val deleteButton: FontIconTextView
    private val dialButton: FontIconTextView
    /**
     * Pixel sizes, taken from XML attributes or the dimen defaults and fixed after construction.
     * keySize is both the width and the height of every key.
     */
    private val keyVerticalSpacing: Float
    private val keyHorizontalSpacing: Float
    private val keySize: Float
    private val numberTextSize: Float
    private val letterSize: Float
    private val zeroLetterSize: Float
    private val deleteIconSize: Float
    /**
     * Fixed at construction. They set visibility in init and decide which views fill the bottom
     * row in onLayout.
     */
    private val showLetters: Boolean
    private val showStarButton: Boolean
    private val showDeleteButton: Boolean
    private val showPoundButton: Boolean
    private val labelColorRes: Int
    private val keyBackgroundRes: Int

    init {
        // With attachToRoot true, the layout's children are added directly to this group and the
        // return value is this group, so the lookups below search this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_dialpad, this, true)
        numberOne = view.requireViewById(R.id.number_one)
        numberTwo = view.requireViewById(R.id.number_two)
        numberThree = view.requireViewById(R.id.number_three)
        numberFour = view.requireViewById(R.id.number_four)
        numberFive = view.requireViewById(R.id.number_five)
        numberSix = view.requireViewById(R.id.number_six)
        numberSeven = view.requireViewById(R.id.number_seven)
        numberEight = view.requireViewById(R.id.number_eight)
        numberNine = view.requireViewById(R.id.number_nine)
        numberZero = view.requireViewById(R.id.number_zero)
        dialStar = view.requireViewById(R.id.dial_star)
        dialPound = view.requireViewById(R.id.dial_pound)
        deleteButton = view.requireViewById(R.id.delete_button)
        dialButton = view.requireViewById(R.id.dial_button)

        // Dial starts hidden whatever the attributes say. onLayout still gives it a bottom-row
        // slot when showStarButton is false, and that slot stays blank while the view is GONE.
        dialButton.visibility = GONE

        val defaultKeyVerticalSpacing = resources.getDimension(R.dimen.dialpad_key_vertical_spacing)
        val defaultKeyHorizontalSpacing =
            resources.getDimension(R.dimen.dialpad_key_horizontal_spacing)
        val defaultKeySize = resources.getDimension(R.dimen.dialpad_key_size)
        val defaultNumberTextSize = resources.getDimension(R.dimen.dialpad_number_text_size)
        val defaultDeleteIconSize = resources.getDimension(R.dimen.dialpad_delete_icon_size)
        val defaultLetterSize = resources.getDimension(R.dimen.dialpad_letter_text_size)
        val defaultZeroLetterSize = resources.getDimension(R.dimen.dialpad_0_letter_text_size)
        val a = context.obtainStyledAttributes(attrs, R.styleable.DialpadView)
        keyVerticalSpacing = a.getDimension(
            R.styleable.DialpadView_keyVerticalSpacing,
            defaultKeyVerticalSpacing
        )
        keyHorizontalSpacing = a.getDimension(
            R.styleable.DialpadView_keyHorizontalSpacing,
            defaultKeyHorizontalSpacing
        )
        keySize = a.getDimension(R.styleable.DialpadView_keySize, defaultKeySize)
        numberTextSize = a.getDimension(R.styleable.DialpadView_numberTextSize, defaultNumberTextSize)
        letterSize = a.getDimension(R.styleable.DialpadView_letterTextSize, defaultLetterSize)
        zeroLetterSize = a.getDimension(R.styleable.DialpadView_zeroLetterTextSize, defaultZeroLetterSize)
        deleteIconSize = a.getDimension(R.styleable.DialpadView_deleteIconSize, defaultDeleteIconSize)
        showLetters = a.getBoolean(R.styleable.DialpadView_showLetters, false)
        showStarButton = a.getBoolean(R.styleable.DialpadView_showStarButton, false)
        showDeleteButton = a.getBoolean(R.styleable.DialpadView_showDeleteButton, true)
        showPoundButton = a.getBoolean(R.styleable.DialpadView_showPoundButton, false)
        // A color resource id, passed to ContextCompat.getColor for every label.
        labelColorRes = a.getResourceId(R.styleable.DialpadView_labelColor, R.color.dialpad_label)
        keyBackgroundRes = a.getResourceId(R.styleable.DialpadView_keyBackground, R.drawable.dialpad_key_background)
        a.recycle()
        if (showStarButton) {
            dialStar.visibility = VISIBLE
        } else {
            dialStar.visibility = GONE
        }
        if (showPoundButton) {
            dialPound.visibility = VISIBLE
        } else {
            dialPound.visibility = GONE
        }
        if (showDeleteButton) {
            deleteButton.visibility = VISIBLE
        } else {
            deleteButton.visibility = GONE
        }
        // COMPLEX_UNIT_PX because getDimension already returns pixels; the default sp unit would
        // scale the values a second time.
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteIconSize)
        dialButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize)
        // Star and pound sizes come only from dimens and cannot be overridden from XML.
        dialStar.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dialpad_star_text_size)
        )
        dialStar.setTextColor(ContextCompat.getColor(context, labelColorRes))
        dialPound.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dialpad_pound_text_size)
        )
        dialPound.setTextColor(ContextCompat.getColor(context, labelColorRes))
        listOf(
            numberOne, numberTwo, numberThree, numberFour, numberFive,
            numberSix, numberSeven, numberEight, numberNine, numberZero
        ).forEach {
            it.setTextColor(ContextCompat.getColor(context, labelColorRes))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize)
        }
        // Order matters: the position becomes both the tag and the digitDescriptionIds index, so
        // zero must come first, star at 10 and pound at 11.
        val textViews = listOf(
            numberZero, numberOne, numberTwo, numberThree, numberFour,
            numberFive, numberSix, numberSeven, numberEight, numberNine,
            dialStar, dialPound
        )
        textViews.forEachIndexed { index, textView ->
            textView.tag = index
            // With showLetters, digit keys get a two-line spanned label from buildLabel. Star and
            // pound still show only their symbol.
            textView.text = if (showLetters) {
                if (textView.id == dialStar.id) {
                    val content = context.getString(R.string.dialpad_star_number)
                    // Star and pound get a String tag in place of the Int index, because the click
                    // listener reads a String for them. The same holds without showLetters.
                    textView.tag = content
                    SpannableString(content)
                } else if (textView.id == dialPound.id) {
                    val content = context.getString(R.string.dialpad_pound_number)
                    textView.tag = content
                    SpannableString(content)
                } else {
                    when (textView.id) {
                        // Zero's second line uses zeroLetterSize; every other digit uses
                        // letterSize.
                        numberZero.id -> {
                            buildLabel(
                                index,
                                numberTextSize,
                                labelColorRes,
                                zeroLetterSize,
                                labelColorRes
                            )
                        }

                        else -> {
                            buildLabel(
                                index,
                                numberTextSize,
                                labelColorRes,
                                letterSize,
                                labelColorRes
                            )
                        }
                    }
                }
            } else {
                // Without letters, a digit key shows just its index; star and pound show their
                // symbol and take it as their String tag.
                when (textView.id) {
                    dialStar.id -> context.getString(R.string.dialpad_star_number).also { textView.tag = it }
                    dialPound.id -> context.getString(R.string.dialpad_pound_number).also { textView.tag = it }
                    else -> index.toString()
                }
            }
            // Each key asks ContextCompat for the background resource separately, rather than
            // sharing one assigned object between views.
            textView.gravity = Gravity.CENTER
            textView.background = ContextCompat.getDrawable(context, keyBackgroundRes)

            // All twelve keys share one listener. Star and pound are wired even while they are
            // GONE.
            textView.setOnClickListener(onClickListener)
        }
        // Delete and dial are FontIconTextViews, and their text is set from these strings.
        deleteButton.text = resources.getString(R.string.dialpad_backspace_description)
        dialButton.text = resources.getString(R.string.dialpad_dial_description)
        deleteButton.setOnClickListener(onClickListener)
        dialButton.setOnClickListener(onClickListener)

        // Only zero gets a long-press action.
        numberZero.setOnLongClickListener(onLongClickListener)
    }

    /**
     * Builds "index\nletters", e.g. index 2 gives "2" then a newline then the
     * dialpad_2_description string. The span over [0, 1) covers the single digit character; the
     * span over [1, length) covers the newline and the letters. Both color parameters are color
     * resource ids, resolved here.
     */
    private fun buildLabel(
        index: Int,
        numberLabelSize: Float,
        numberLabelColor: Int,
        letterLabelSize: Float,
        letterLabelColor: Int,
    ): SpannableString {
        val letter = context.getString(digitDescriptionIds[index])
        // A font family name that TextAppearanceSpan resolves through the platform; style 0 means
        // normal.
        val fontFamily = "roboto-regular"
        val content = "$index\n$letter"
        val spannable = SpannableString(content)
        spannable.setSpan(
            TextAppearanceSpan(
                fontFamily,
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    numberLabelSize,
                    resources.displayMetrics
                ).toInt(),
                ColorStateList.valueOf(ContextCompat.getColor(context, numberLabelColor)),
                null
            ),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            TextAppearanceSpan(
                fontFamily,
                0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    letterLabelSize,
                    resources.displayMetrics
                ).toInt(),
                ColorStateList.valueOf(ContextCompat.getColor(context, letterLabelColor)),
                null
            ),
            1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width of three keys plus two gaps: with keySize 64 and spacing 16 this is 3*64 + 2*16 =
        // 224.
        val preWidth = (keyHorizontalSpacing * (COLUMN_COUNT - 1) + keySize * COLUMN_COUNT)
        // Under AT_MOST the grid width is capped by the parent (a 200 px limit gives 200). EXACTLY
        // takes the parent's size and UNSPECIFIED takes the grid width.
        var width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            min(MeasureSpec.getSize(widthMeasureSpec), preWidth.toInt())
        } else {
            when (MeasureSpec.getMode(widthMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> {
                    preWidth.toInt()
                }

                MeasureSpec.EXACTLY -> {
                    MeasureSpec.getSize(widthMeasureSpec)
                }

                else -> {
                    preWidth.toInt()
                }
            }
        }
        // Height of rowCount keys plus the gaps: with keySize 64 and spacing 16, 4*64 + 3*16 =
        // 304.
        val preHeight = keyVerticalSpacing * (rowCount - 1) + keySize * rowCount
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            min(MeasureSpec.getSize(heightMeasureSpec), preHeight.toInt())
        } else {
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> {
                    preHeight.toInt()
                }

                MeasureSpec.EXACTLY -> {
                    MeasureSpec.getSize(heightMeasureSpec)
                }

                else -> {
                    preHeight.toInt()
                }
            }
        }
        val list = mutableListOf(
            numberZero,
            numberOne,
            numberTwo,
            numberThree,
            numberFour,
            numberFive,
            numberSix,
            numberSeven,
            numberEight,
            numberNine,
            dialStar,
            dialPound,
            deleteButton,
            dialButton
        )
        // Every child, hidden or not, is measured as an exact keySize square, whatever size this
        // view receives. onLayout then places each one at that same size.
        list.forEach {
            it.measure(
                MeasureSpec.makeMeasureSpec(keySize.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(keySize.toInt(), MeasureSpec.EXACTLY)
            )
        }
        // The measured size can be larger or smaller than the grid; onLayout centres the grid in
        // whatever is measured.
        setMeasuredDimension(width, height)
    }

    /**
     * Ignores the l, t, r, b bounds and works from the measured size and the same grid formulas as
     * onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // top
        val preHeight = keyVerticalSpacing * (rowCount - 1) + keySize * rowCount
        // left
        val width =
            measuredWidth - (keyHorizontalSpacing * (COLUMN_COUNT - 1) + keySize * COLUMN_COUNT)
        // Half the spare width becomes the left margin: measuredWidth 300 with a 224 grid gives
        // 38. When the view is narrower than the grid the margin goes negative and the grid
        // overflows both edges equally.
        val left = (width / 2).toInt()

        val top = ((measuredHeight - preHeight) / 2).toInt()
        val lists = mutableListOf(
            listOf(numberOne, numberTwo, numberThree),
            listOf(numberFour, numberFive, numberSix),
            listOf(numberSeven, numberEight, numberNine),
        )
        // The bottom row puts zero in the middle, star or dial on its left chosen by
        // showStarButton, and pound or delete on its right chosen by showPoundButton.
        if (!showStarButton) {
            // Views left out of these rows receive no layout call here.
            lists.add(
                listOf(dialButton, numberZero, if (showPoundButton) dialPound else deleteButton)
            )
        } else {
            lists.add(
                listOf(dialStar, numberZero, if (showPoundButton) dialPound else deleteButton)
            )
        }
        // Row tops step by keySize plus spacing: with top 10, keySize 64 and spacing 16, row 2
        // starts at 10 + 128 + 32 = 170. Columns step the same way from left.
        lists.forEachIndexed { row, rec ->
            val rowTop = (top + row * keySize + row * keyVerticalSpacing).toInt()
            rec.forEachIndexed { column, view ->
                val columnLeft =
                    (left + column * keySize + column * keyHorizontalSpacing).toInt()
                // Positions are truncated to Int, so a fractional key size loses its fraction in
                // both position and size.
                view.layout(
                    columnLeft, rowTop, columnLeft + keySize.toInt(),
                    rowTop + keySize.toInt()
                )
            }
        }
    }

    /**
     * Only the ten digit keys are affected; star, pound, delete and dial keep their state.
     * Disabled views do not deliver clicks, so those digits stop committing text.
     */
    fun setDialNumberEnabled(enable: Boolean) {
        listOf(
            numberZero,
            numberOne,
            numberTwo,
            numberThree,
            numberFour,
            numberFive,
            numberSix,
            numberSeven,
            numberEight,
            numberNine
        ).forEach {
            it.isEnabled = enable
        }
    }

    fun setDialButtonEnabled(enable: Boolean) {
        dialButton.isEnabled = enable
    }

    fun setDeleteButtonEnabled(enable: Boolean) {
        deleteButton.isEnabled = enable
    }

    companion object {
        /**
         * Used by both onMeasure and onLayout. onLayout's rows each hold exactly three views, so
         * the two must change together.
         */
        private const val COLUMN_COUNT = 3
    }
}
