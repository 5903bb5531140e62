/*
 * Frame layout holding an inflated thumbnail layout with an add label and a resize label. All
 * clicks go through its own onClick. A removed or unselected thumbnail reports onThumbnailClick. A
 * selected one asks to toggle large when enlarging is supported, and otherwise forwards to the
 * listener given to setOnClickListener. The removed, selected and supportEnlarge states together
 * decide which labels show and which background is set.
 */
package com.ixlevan.rooms.controller.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixlevan.rooms.controller.R

class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    var onThumbnailActonListener: OnThumbnailActionListener? = null

    private val addLabel: TextView
    private val resizeLabel: TextView

    /**
     * Removing hides the resize label, switches the background and sets large to false. Restoring
     * only shows the add label and the normal background; the resize label comes back on the next
     * setSelected.
     */
    var removed = false
        set(value) {
            if (value) {
                resizeLabel.visibility = View.GONE
                setBackgroundResource(removedBackgroundRes)
                large = false
            } else {
                setBackgroundResource(normalBackgroundRes)
            }
            addLabel.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }
    private var removedBackgroundRes = 0
    private var normalBackgroundRes = 0

    /**
     * The setter does nothing while enlarging is unsupported. Otherwise the label names the action
     * the next click would request.
     */
    var large: Boolean = false
        set(value) {
            if (!supportEnlarge) {
                return
            }
            resizeLabel.setText(if (value) R.string.shrink else R.string.enlarge)
            field = value
        }

    /**
     * The resize label shows only when enlarging is supported and the view is selected, the same
     * rule setSelected applies.
     */
    private var supportEnlarge = true
        set(value) {
            if (value && isSelected) {
                resizeLabel.visibility = View.VISIBLE
            } else {
                resizeLabel.visibility = View.GONE
            }
            field = value
        }

    private var clickListener: OnClickListener? = null

    interface OnThumbnailActionListener {
        fun onThumbnailClick(v: View)
        fun onLargeToggled(large: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.thumbnail_view, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailView)
        removedBackgroundRes =
            typedArray.getResourceId(R.styleable.ThumbnailView_removed_background, 0)
        normalBackgroundRes =
            typedArray.getResourceId(R.styleable.ThumbnailView_normal_background, 0)
        typedArray.recycle()

        addLabel = requireViewById(R.id.addThumbnail)
        resizeLabel = requireViewById(R.id.resizeThumbnail)
        // Registered through super because the override below stores outside listeners instead of
        // replacing this handler.
        super.setOnClickListener(this)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    override fun onClick(v: View?) {
        if (removed) {
            onThumbnailActonListener?.onThumbnailClick(this)
            return
        }
        if (!isSelected) {
            onThumbnailActonListener?.onThumbnailClick(this)
            return
        }
        if (supportEnlarge) {
            // This only notifies with the opposite of large. The large value and its label change
            // only when something sets large.
            notifyLargeToggled(!large)
        } else {
            clickListener?.onClick(v)
        }
    }

    override fun setSelected(isSelected: Boolean) {
        if (isSelected && supportEnlarge) {
            resizeLabel.visibility = View.VISIBLE
        } else {
            resizeLabel.visibility = View.GONE
        }
        super.setSelected(isSelected)
    }

    private fun notifyLargeToggled(large: Boolean) {
        onThumbnailActonListener?.onLargeToggled(large)
    }
}
