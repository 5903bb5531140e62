/*
 * Base dialog fragment that inflates a layout shared through setConfig, puts a subclass's content
 * view at the front of its content frame, and fills the title, message and action views from
 * stored texts. setConfig must be called before any instance gets its theme or view, since the
 * config is a lateinit value shared by all instances. Arguments are read in onCreate, and onStart
 * sizes the window as a share of the display. A layout listener keeps the title ellipsized and
 * padded clear of the message and action views.
 */
package com.ixlevan.rooms.common.base

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.role.TextEllipsisUtil

abstract class ConfigurableDialogFragment : AbstractRoomsDialogFragment() {
    private var contentFrame: FrameLayout? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var actionView: TextView? = null
    /**
     * The full title before ellipsizing, kept with titleWidth so the layout listener can ellipsize
     * it again when the title view's width changes.
     */
    private var originalTitle: String? = null
    private var titleWidth: Int = 0

    private var titleText: String? = null
    private var messageText: String? = null
    private var actionText: String? = null

    private val positiveListener: View.OnClickListener by lazy {
        View.OnClickListener {
            onPositiveClick()
        }
    }

    private val negativeListener: View.OnClickListener by lazy {
        View.OnClickListener {
            onNegativeClick()
        }
    }

    override fun getTheme(): Int {
        return DIALOG_CONFIG.themeId
    }

    /**
     * Supplies the title that onStart writes to the title view; subclasses can override it to show
     * something other than the stored title.
     */
    open fun getDialogDelegate(): String? {
        return titleText
    }

    open fun getMessageText(): String? {
        return messageText
    }

    open fun getActionText(): String? {
        return actionText
    }

    open fun setTitleText(text: String?) {
        titleText = text
        titleView?.text = text
    }

    open fun setMessageText(text: String?) {
        messageText = text
        updateMessageVisibility()
        // The view only gets the text once the fragment has a view; a value stored earlier is
        // applied in onStart.
        view?.also {
            messageView?.text = text
        }
    }

    /**
     * Remembers the whole title, which is ellipsized again on layout changes.
     */
    fun setTitle(title: String, width: Int) {
        originalTitle = title
        titleWidth = width
        val text = TextEllipsisUtil.ellipsizeText(titleView, title, width)
        setTitleText(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments the content view needs are read here, before any view is created.
        initArguments(arguments)
    }

    open fun initArguments(arguments: Bundle?) {}

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(DIALOG_CONFIG.layoutRes, container, false)
        contentFrame = view?.findViewById(R.id.dialog_content_frame)
        titleView = view?.findViewById(R.id.dialog_title)
        messageView = view?.findViewById(R.id.dialog_message)
        actionView = view?.findViewById(R.id.dialog_action)

        val contentView = createContentView(inflater, contentFrame, savedInstanceState)
        // Index 0 places the content view before any children the layout already has in the frame.
        contentFrame?.addView(contentView, 0)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            titleView?.apply {
                // The title is ellipsized again only when its width differs from the stored
                // maxWidth, which is then set to the current width.
                if (maxWidth != width) {
                    maxWidth = width
                    originalTitle?.let {
                        val title = TextEllipsisUtil.ellipsizeText(this, it, titleWidth)
                        setTitleText(title)
                    }
                }
            }
            // The title gets the wider of the message and action widths as its start and end
            // padding, so widths of 120 and 80 give 120 on both sides.
            updatePadding(messageView?.width, actionView?.width)
        }

        contentFrame?.addOnLayoutChangeListener(layoutChangeListener)
        // A click on the message view calls onPositiveClick, and a click on the action view calls
        // onNegativeClick.
        messageView?.setOnClickListener(leaveMeeting())
        actionView?.setOnClickListener(onSubmit())

        updateActionVisibility()
        updateMessageVisibility()
    }

    override fun onStart() {
        val bounds = Rect()
        val display = dialog?.window?.windowManager?.defaultDisplay

        display?.getRectSize(bounds)

        // dialogWidth or dialogHeight, when set, take the place of the config fractions; for
        // example, a display 1920 wide at 0.5 gives a window 960 pixels wide.
        val windowWidthPercent = dialogWidth ?: DIALOG_CONFIG.windowWidthPercent
        val windowHeightPercent = dialogHeight ?: DIALOG_CONFIG.windowHeightPercent

        // A zero width means no display size was read, so the window keeps its default layout.
        if (bounds.width() != 0) {
            dialog?.window?.setLayout((bounds.width() * windowWidthPercent).toInt(), (bounds.height() * windowHeightPercent).toInt())
        }

        super.onStart()

        // Texts are applied after super.onStart, so values stored before the views existed reach
        // them here.
        titleView?.text = getDialogDelegate()
        messageView?.text = getMessageText()
        actionView?.text = getActionText()
    }

    private fun updateActionVisibility() {
        actionView?.apply {
            // INVISIBLE rather than GONE keeps the empty view's space, which still counts toward
            // the title padding.
            visibility = if (getActionText().isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updateMessageVisibility() {
        messageView?.apply {
            visibility = if (getMessageText().isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updatePadding(messageWidth: Int?, actionWidth: Int?) {
        if (messageWidth == null || actionWidth == null) return
        val padding = messageWidth.coerceAtLeast(actionWidth)
        applyTitlePadding(padding)
    }

    private fun applyTitlePadding(padding: Int) {
        titleView?.apply {
            if (paddingStart == padding && paddingEnd == padding) return@apply
            setPaddingRelative(padding, paddingTop, padding, paddingBottom)
        }
    }

    private fun leaveMeeting(): View.OnClickListener {
        return positiveListener
    }

    private fun onSubmit(): View.OnClickListener {
        return negativeListener
    }

    open fun onPositiveClick() {}
    open fun onNegativeClick() {}

    data class Config(
        val windowWidthPercent: Float,
        val windowHeightPercent: Float,
        @LayoutRes val layoutRes: Int,
        @StyleRes val themeId: Int
    )

    companion object {
        private lateinit var DIALOG_CONFIG: Config

        fun setConfig(config: Config) {
            DIALOG_CONFIG = config
        }
    }
}
