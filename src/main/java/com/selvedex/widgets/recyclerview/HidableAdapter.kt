package com.selvedex.widgets.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.header.ItemAdapter

/**
 * A RecyclerView adapter that can be hidden.
 *
 * Ids, view holders and bindings requested through [ItemAdapter] are passed on to an optional
 * [AdapterDelegate], using positions relative to the data adapter.
 */
class HidableAdapter(dataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, private val delegate: AdapterDelegate<RecyclerView.ViewHolder>?) :
    HeaderFooterAdapter(dataAdapter), ItemAdapter<RecyclerView.ViewHolder> {

    /**
     * Same adapter as the wrapped inner one, kept for getDataAdapter.
     */
    private val dataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = dataAdapter

    private var hidden = false

    /**
     * Gets the data adapter handling the main items.
     *
     * @return The adapter set by the constructor.
     */
    fun getDataAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = dataAdapter

    /**
     * Gets the adapter delegate.
     *
     * @return The AdapterDelegate passed to the constructor, may be null.
     */
    fun getDelegate(): AdapterDelegate<RecyclerView.ViewHolder>? = delegate

    /**
     * Sets whether the adapter is to hide or show the content its handling.
     *
     * @param value True if the adapter should not display its adapted content, false otherwise.
     */
    fun setHidden(value: Boolean) {
        hidden = value
        // The item count depends on hidden, so the whole list is refreshed.
        notifyDataSetChanged()
    }

    /**
     * Positions are outer; header positions give a negative relative position and so -1, as does a
     * missing delegate.
     */
    override fun getHeaderId(position: Int): Long {
        val relativePosition = toInnerPosition(position)
        return if (relativePosition >= 0) delegate?.getItemId(relativePosition) ?: -1 else -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return delegate?.createViewHolder(parent)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The delegate gets positions relative to the data adapter, without headers.
        delegate?.bindViewHolder(holder, toInnerPosition(position))
    }

    override fun getItemCount(): Int {
        // When hidden, headers and footers are hidden as well as data items.
        return if (hidden) {
            0
        } else super.getItemCount()
    }
}
