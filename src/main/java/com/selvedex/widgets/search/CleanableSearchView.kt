/*
 * Compound search field that inflates a text field, a clear button and an optional search icon
 * into this layout. Styled attributes set icon widths, text sizes, the clear button background and
 * the hint once, during construction. Text edits, focus changes and the keyboard search action are
 * routed through listeners set up in init, which notify registered SearchInput.Listener objects
 * and show or hide the clear button. Callers read the text, clear it or drop focus through the
 * public methods.
 */
package com.selvedex.widgets.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.selvedex.widgets.R
import com.selvedex.widgets.button.FontIconButton

class CleanableSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), SearchInput {

    /**
     * Inflating with this as root attaches the layout and returns this view, so requestFocus on it
     * moves focus off the text field.
     */
    private val rootView: View = View.inflate(context, R.layout.cleanable_search_view, this)

    /**
     * The non-null assertions throw during construction if the inflated layout lacks these ids.
     */
    val editText: EditText = this.findViewById<EditText>(R.id.search_view)!!

    private val clearButton: FontIconButton = this.findViewById<FontIconButton>(R.id.clear_icon)!!

    private val searchIcon: FontIconButton = this.findViewById<FontIconButton>(R.id.search_icon)!!

    private val listeners = ArrayList<SearchInput.Listener>()

    init {
        // The search icon stays hidden unless searchIconEnabled is true in the attributes.
        searchIcon.visibility = View.GONE

        if (attrs != null) {
            applyAttributes(attrs, defStyleAttr)
        }

        setupListeners()
    }

    private fun applyAttributes(attrs: AttributeSet, defStyle: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CleanableSearchView, defStyle, 0)

        val searchIconEnabled = ta.getBoolean(R.styleable.CleanableSearchView_searchIconEnabled, false)
        if (searchIconEnabled) {
            //width
            val searchWidth = ta.getDimensionPixelSize(R.styleable.CleanableSearchView_searchIconWidth, 0)
            // Width 0 means no width was given, so layout widths are kept; the text size falls
            // back to the icon's current size.
            val searchTextSize = ta.getDimension(R.styleable.CleanableSearchView_searchIconTextSize, searchIcon.textSize)

            if (searchWidth > 0) {
                // The same width goes to both icons; 40dp at density 2 gives 80 px from
                // getDimensionPixelSize.
                searchIcon.layoutParams?.width = searchWidth
                clearButton.layoutParams?.width = searchWidth
            }
            searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize)
            searchIcon.visibility = View.VISIBLE
        } else {
            searchIcon.visibility = View.GONE
        }

        val clearTextSize = ta.getDimension(R.styleable.CleanableSearchView_clearIconTextSize, clearButton.textSize)

        ta.getDrawable(R.styleable.CleanableSearchView_clearIconBackground)?.let { background ->
            clearButton.background = background
        }

        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, clearTextSize)

        val editTextSize = ta.getDimension(R.styleable.CleanableSearchView_editTextSize, editText.textSize)
        // When the hint attribute is absent this is null, which removes any hint set in the
        // layout.
        val hintText = ta.getString(R.styleable.CleanableSearchView_hint)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize)
        editText.hint = hintText

        ta.recycle()
    }

    private fun setupListeners() {
        // Clearing by the button empties the text but keeps focus and the keyboard.
        clearButton.setOnClickListener {
            resetSearch(false)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                notifyQueryChanged()
                // This also runs for setText(""), so listeners receive the empty query; INVISIBLE
                // keeps the button's space in the layout.
                clearButton.visibility = if (editText.text.isEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        editText.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            notifyFocusChanged(hasFocus)
            // The focus state is mirrored as this view's selected state.
            this@CleanableSearchView.isSelected = hasFocus
        }
        editText.setOnEditorActionListener { textView, actionId, event ->
            var ret = false
            // Only the search action is consumed; other actions return false and get default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                ret = true
            }
            ret
        }
    }

    private fun resetSearch(clearFocus: Boolean) {
        editText.setText("")
        if (clearFocus) {
            editText.clearFocus()
            // Focus moves to this layout so the text field does not take focus back.
            rootView.requestFocus()
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setHintText(resId: Int) {
        editText.setHint(resId)
    }

    /**
     * Same steps as clearSearch, but the text is kept.
     */
    fun releaseFocus() {
        editText.clearFocus()
        rootView.requestFocus()
        hideKeyboard()
    }

    fun clearSearch() {
        resetSearch(true)
    }

    fun getSearchText(): String? {
        return editText.text.toString()
    }

    /**
     * Adding the same listener twice has no effect; each listener is notified in the order added.
     */
    fun addListener(listener: SearchInput.Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    private fun notifyFocusChanged(hasFocus: Boolean) {
        for (listener in listeners) {
            listener.onFocusChanged(hasFocus)
        }
    }

    private fun notifyQueryChanged() {
        for (listener in listeners) {
            listener.onQueryChanged(editText.text.toString())
        }
    }
}
