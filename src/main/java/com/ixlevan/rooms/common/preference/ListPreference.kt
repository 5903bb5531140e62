/*
 * Shows a selectable list of ListItem entries in a dialog and remembers the chosen index and
 * value. setValue looks the value up through indexOfValue and only accepts values that are present
 * in the current entries. A click is routed to ListPreferenceClickListener when one is held,
 * otherwise the default dialog handling runs. For non-persistent preferences, the entries and the
 * selected index are carried across configuration changes in ListSavedState.
 */
package com.ixlevan.rooms.common.preference

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import com.selvedex.uikit.base.list.ListItem

/**
 * Custom preference that displays list of selectable options and remembers the last selection.
 */
class ListPreference(context: Context?, attrs: AttributeSet) :
    DialogPreference(context, attrs, 0) {

    /**
     * Defaults to 0, the first entry, until a known value is set.
     */
    private var selectedIndex: Int = 0
    private var selectedValue: String? = null
    private var changeListener: ListPreferenceClickListener? = null
    private var entries: List<ListItem>? = null

    fun getEntries(): List<ListItem>? {
        return entries
    }

    fun getSelectedIndex() = selectedIndex

    fun setValue(value: String) {
        val index = indexOfValue(value)

        // Unknown values are ignored; with entries [a, b], setValue("c") gets -1 and leaves the
        // selection unchanged.
        if (index < 0)
            return

        selectedValue = value
        selectedIndex = index
        notifyChanged()
    }

    /**
     * Returns the first matching position, so duplicates resolve to the earliest one; with null
     * entries the result is -1.
     */
    fun indexOfValue(value: String): Int {
        val entries = entries

        entries?.forEachIndexed { index, item ->
            if (item.value == value)
                return index
        }

        return -1
    }

    override fun onClick() {
        val listener = changeListener
        // A listener replaces the default click handling entirely.
        if (listener != null) {
            listener.onListPreferenceClicked(this)
        } else {
            super.onClick()
        }

    }

    fun refresh() {
       // Asks the framework to rebind the preference view.
       notifyChanged()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        if (isPersistent)
            return superState

        // Stores the entries and the index so that the list can be rebuilt without storage.
        return ListSavedState(superState).apply {
            this.setEntries(this@ListPreference.entries)
            setSelectedIndex(this@ListPreference.selectedIndex)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state type is passed to the superclass untouched.
        if (state == null || state !is ListSavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        this.entries = state.getEntries()
        this.selectedIndex = state.getSelectedIndex()
    }

    private class ListSavedState : Preference.BaseSavedState {
        private var selectedIndex: Int = 0
        private var entries: List<ListItem>? = null

        constructor(parcel: Parcel?) : super(parcel) {
            // With a null parcel the index stays 0 and the entries become an empty list.
            selectedIndex = parcel?.readInt() ?: selectedIndex
            entries = arrayListOf()

            parcel?.apply {
                readList(entries!!, ListItem::class.java.classLoader)
            }
        }

        constructor(superState: Parcelable) : super(superState)

        fun getEntries(): List<ListItem>? {
            return entries
        }

        fun setEntries(entries: List<ListItem>?) {
            this.entries = entries
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        fun getSelectedIndex(): Int {
            return selectedIndex
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            super.writeToParcel(parcel, i)
            // The int must be written before the list, because the parcel constructor reads them
            // in that order.
            parcel?.writeInt(selectedIndex)
            parcel?.writeList(entries)
        }

        /**
         * The framework locates this creator by the name CREATOR to rebuild the state from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<ListSavedState> {
            override fun createFromParcel(parcel: Parcel?): ListSavedState {
                return ListSavedState(parcel)
            }

            override fun newArray(p0: Int): Array<ListSavedState?> {
                return arrayOfNulls(p0)
            }

        }
    }

    interface ListPreferenceClickListener {
        fun onListPreferenceClicked(preference: ListPreference)
    }
}
