/*
 * Callbacks for a search field's focus changes and query text.
 */
package com.selvedex.widgets.search

interface SearchInput {
    interface Listener {
        fun onFocusChanged(hasFocus: Boolean)
        fun onQueryChanged(query: String)
    }
}
