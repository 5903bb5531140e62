/*
 * Shows IParticipant tokens as chips inside the token text field, each inflated from a
 * configurable layout with the participant's avatar and user name, and supplies a separate count
 * view. Styling comes from XML attributes read once in init. getViewForObject and getCountView
 * reuse those stored values every time they inflate a view.
 */
package com.ixlevan.rooms.controller.widget.autocomplete

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.core.rcv.IParticipant
import com.selvedex.widgets.icon.IconDrawable
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.tokenautocomplete.ContactChipLayout
import com.selvedex.widgets.tokenautocomplete.TokenCompleteTextView
import com.ixlevan.rooms.common.profile.getUserNameFromParticipant
import com.ixlevan.rooms.common.widget.avatar.updateAvatar
import com.ixlevan.rooms.controller.R

class ParticipantAutoCompleteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TokenCompleteTextView<IParticipant>(context, attrs, defStyle) {
    /**
     * Used when the tokenLayout attribute is absent.
     */
    private var layoutRes = R.layout.participant_token_view
    private var backgroundRes = 0
    /**
     * Pixel size shared by chip names, the count view and the remove icon; it falls back to 14 px
     * when the attribute is missing.
     */
    private var textSizePx: Int
    private var tokenCrossColor: Int
    private var tokenBackgroundColor: Int
    private var countTextColor: Int

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ParticipantAutoCompleteView, defStyle, 0)
        backgroundRes = a.getResourceId(R.styleable.ParticipantAutoCompleteView_tokenBackground, 0)
        textSizePx = a.getDimensionPixelSize(R.styleable.ParticipantAutoCompleteView_tokenTextSize, 14)
        tokenCrossColor = a.getColor(R.styleable.ParticipantAutoCompleteView_tokenCrossColor, Color.BLACK)
        tokenBackgroundColor = a.getColor(R.styleable.ParticipantAutoCompleteView_tokenBackgroundColor, Color.WHITE)
        countTextColor = a.getColor(R.styleable.ParticipantAutoCompleteView_countTextColor, Color.BLACK)
        layoutRes = a.getResourceId(R.styleable.ParticipantAutoCompleteView_tokenLayout, layoutRes)
        // Recycled only after every attribute has been read.
        a.recycle()
        // With NUL as the only split character, ordinary typed characters do not act as token
        // separators.
        setSplitChar(charArrayOf('\u0000'))
    }

    /**
     * Returning null means typed text is never turned into a participant token.
     */
    override fun defaultObject(completionText: String): IParticipant? = null

    override fun getViewForObject(participant: IParticipant?): View {
        Log.i("TokenAutoComplete", "DisplayName: ${participant?.let { getUserNameFromParticipant(it) }}")
        // The parent supplies layout params but attachToRoot is false, so the chip is returned
        // unattached for the field to place.
        val view = LayoutInflater.from(context).inflate(layoutRes, this.parent as ViewGroup, false)
        // A zero id means no tokenBackground attribute was set, so the layout keeps its own
        // background.
        if (backgroundRes != 0) view.setBackgroundResource(backgroundRes)
        // A remove mark is added only in Select click style and only when the root is a
        // ContactChipLayout; the icon is sized to the name text.
        if (tokenClickStyle == TokenCompleteTextView.TokenClickStyle.Select) {
            val xdrawable = IconDrawable(context, R.string.icon_token_remove).apply {
                setSize(textSizePx)
                setColor(tokenCrossColor)
            }
            (view as? ContactChipLayout)?.setSelectedMark(xdrawable, tokenBackgroundColor)
        }
        // A null participant yields a bare chip; requireViewById throws if the layout lacks the
        // avatar or name view.
        participant?.let {
            val avatarView = view.requireViewById<AvatarView>(R.id.avatar_view)
            bindAvatar(avatarView, it)
            val nameView = view.requireViewById<TextView>(R.id.display_name_text_view)
            bindTextView(nameView, it)
        }
        return view
    }

    private fun bindAvatar(avatarView: AvatarView, item: IParticipant) {
        avatarView.updateAvatar(item)
        // Marks the avatar drawable visible without restarting it.
        avatarView.drawable?.setVisible(true, false)
    }

    private fun bindTextView(view: TextView, item: IParticipant) {
        // Chip names reuse this field's own text colors.
        view.setTextColor(textColors)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
        view.text = getUserNameFromParticipant(item)
    }

    override fun getCountView(): View {
        // Only a TextView root gets the count color and size; any other root is returned as
        // inflated.
        return LayoutInflater.from(context).inflate(R.layout.participant_token_count_view, parent as ViewGroup, false).apply {
            if (this is TextView) {
                setTextColor(countTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
            }
        }
    }
}
