/*
 * Connects a token-entry text field to a suggestion list. Each text edit is forwarded as a query
 * to the TokenDataSource, and tapping a list item turns its model into a token: it is added if
 * new, removed if already present. Token add and remove events from the field, and a GO or custom
 * IME action, are passed on to an optional TokenListener. The list adapter is supplied later
 * through attachListAdapter, which also triggers the first refresh; until then list clicks do
 * nothing.
 */
package com.ixlevan.rooms.controller.widget.autocomplete

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.util.KeyboardUtil
import com.selvedex.widgets.recyclerview.AdapterDelegate
import com.selvedex.widgets.recyclerview.HidableAdapter
import com.selvedex.widgets.recyclerview.RecyclerViewAnimations
import com.selvedex.widgets.recyclerview.header.ItemAdapter
import com.selvedex.widgets.recyclerview.header.HeadersDecoration as ItemAdapterDecoration
import com.selvedex.widgets.tokenautocomplete.TokenCompleteTextView
import com.ixlevan.rooms.common.widget.ItemClickAdapter
import com.ixlevan.rooms.controller.R

class AutoCompletePresenter<T>(
    private val editView: TokenCompleteTextView<T>,
    private val listView: RecyclerView,
    private val dataSource: TokenDataSource<T>
) : TextView.OnEditorActionListener, TokenCompleteTextView.TokenListener<T>, ItemClickAdapter.ItemClickListener {

    /**
     * Wraps the adapter given to attachListAdapter; it stays null until then, so onItemClick
     * returns early.
     */
    private var adapter: HidableAdapter? = null
    private var listener: TokenListener<T>? = null

    init {
        setupEditView()
        setupListView()
    }

    /**
     * Taps select tokens rather than removing them, duplicates are rejected, and no best-guess
     * token is made from typed text, so tokens come from list clicks or setTokens.
     */
    private fun setupEditView(): Boolean {
        editView.tokenClickStyle = TokenCompleteTextView.TokenClickStyle.Select
        editView.allowDuplicates(false)
        editView.performBestGuess(false)

        editView.setHint(R.string.participant_search_hint)
        editView.setOnEditorActionListener(this)
        editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit, whatever changed, sends the current completion text to the data source as
            // the query.
            override fun afterTextChanged(s: Editable?) {
                dataSource.onQueryChanged(editView.currentCompletionText())
            }
        })
        editView.setTokenListener(this)
        return editView.requestFocus()
    }

    private fun setupListView() {
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.setOnTouchListener(KeyboardHideTouchListener)
        RecyclerViewAnimations.animateDefaultChanges(listView, false)
    }

    fun attachListAdapter(listAdapter: ItemClickAdapter, delegate: AdapterDelegate<RecyclerView.ViewHolder>? = null) {
        // Clicks from the inner adapter come back to onItemClick, which reads items through the
        // wrapper's getDataAdapter.
        listAdapter.setClickListener(this)
        adapter = HidableAdapter(listAdapter, delegate)
        listView.adapter = adapter
        // Section header decoration is added only when a delegate is given.
        if (delegate != null) {
            listView.addItemDecoration(ItemAdapterDecoration(adapter as ItemAdapter<*>))
        }
        // Refresh is requested only once the adapter is in place.
        dataSource.refresh()
    }

    fun setListener(listener: TokenListener<T>?) {
        this.listener = listener
    }

    /**
     * Applies the target list as a diff, so unchanged tokens keep their chips. With current [a, b]
     * and tokens [b, c], c is added and then a is removed, while b stays. Equality of T decides
     * which tokens match.
     */
    fun setTokens(tokens: List<T>) {
        val currentTokens = getTokens()
        val toRemove = ArrayList(currentTokens).apply {
            removeAll(tokens)
        }
        val toAdd = ArrayList(tokens).apply {
            removeAll(currentTokens)
        }
        toAdd.forEach { editView.addObject(it) }
        toRemove.forEach { editView.removeObject(it) }
    }

    fun getTokens(): List<T> {
        return editView.objects
    }

    /**
     * Toggles the tapped item. The model is converted with toToken, and a null result or a data
     * adapter that is not an ItemClickAdapter makes the tap do nothing.
     */
    override fun onItemClick(view: View, position: Int) {
        val innerWrapperAdapter = adapter?.getDataAdapter()
        if (innerWrapperAdapter !is ItemClickAdapter) return
        innerWrapperAdapter.getItem(position)?.let { model ->
            dataSource.toToken(model)?.let { participant ->
                if (getTokens().contains(participant)) {
                    // The typed query is discarded before the existing token is taken out.
                    editView.clearCompletionText()
                    editView.removeObject(participant)
                } else {
                    editView.completeWith(editView.currentCompletionText(), participant)
                }
            }
        }
    }

    /**
     * Field token events are forwarded unchanged; with no listener set they are dropped.
     */
    override fun onTokenAdded(token: T) {
        listener?.onTokenAdded(token)
    }

    override fun onTokenRemoved(token: T) {
        listener?.onTokenRemoved(token)
    }

    /**
     * Only GO or the resource-defined custom action hides the keyboard and submits. Returning
     * false lets the view still run its default handling for every action.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == v.resources.getInteger(R.integer.ime_action_custom)) {
            KeyboardUtil.hideSoftKeyboard(v.context, v.windowToken)
            listener?.onSubmit()
        }
        return false
    }

    /**
     * Stateless singleton shared by all presenters. Returning false leaves the touch unconsumed,
     * so the list still scrolls and receives clicks.
     */
    private object KeyboardHideTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            KeyboardUtil.hideSoftKeyboard(v.context, v.windowToken)
            return false
        }
    }

    /**
     * refresh is called on each attachListAdapter, onQueryChanged on each text edit and toToken on
     * each item click; toToken returns null for models that cannot become tokens.
     */
    interface TokenDataSource<T> {
        fun refresh()
        fun onQueryChanged(query: String)
        fun toToken(model: Any): T?
    }

    /**
     * Contravariant in T, so a listener for a supertype of T can be passed.
     */
    interface TokenListener<in T> {
        fun onTokenAdded(token: T)
        fun onTokenRemoved(token: T)
        fun onSubmit()
    }
}
