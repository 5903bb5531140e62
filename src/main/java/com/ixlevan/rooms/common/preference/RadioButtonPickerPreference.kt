package com.ixlevan.rooms.common.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import com.ixlevan.rooms.common.R

/**
 * Provides a Preference group composed of RadioButtonPreferences.
 * Makes them into a "picker" that only allows one of them to be selected.
 *
 * The options are read from the styled attributes of the preference.
 */
class RadioButtonPickerPreference : PreferenceCategory, RadioButtonPreference.OptionClickListener {

    private var selectedKey: String? = null

    private var selectionFilter: SelectionFilter? = null

    /**
     * Optional listener for getting notified when selection changes.
     */
    private var selectionListener: SelectionListener? = null

    /**
     * A linked map keeps options in declaration order; a repeated key keeps its first position but
     * takes the last title.
     */
    private val options = LinkedHashMap<String, String>()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    interface SelectionFilter {
        /**
         * Determines whether a selection will be accepted, based on the key.
         */
        fun accept(newSelectKey: String): Boolean
    }

    fun interface SelectionListener {
        /**
         * Callback for when the user clicks one of the options.
         */
        fun onSelectionChanged(newSelectionKey: String)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Disables persistence for the group itself.
        isPersistent = false
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonPickerPreference)
        val titles = array.getTextArray(R.styleable.RadioButtonPickerPreference_option_titles)
        val keys = array.getTextArray(R.styleable.RadioButtonPickerPreference_option_keys)
        if (titles != null && keys != null) {
            // Iterates over titles, so the key array must have at least as many items as titles.
            for (i in titles.indices) {
                val title = titles[i]
                val key = keys[i]
                options[key.toString()] = title.toString()
            }
        }
        array.recycle()
    }

    /**
     * Fills in the option preferences once attached to the hierarchy.
     */
    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        populatePreferences()
    }

    /**
     * Fill in the option preferences. Requires that entries and values have been set before.
     */
    private fun populatePreferences() {
        // Clears existing children first so reattaching does not duplicate options.
        removeAll()
        for ((key, value) in options) {
            addPreference(createOptionPreference(key, value))
        }
    }

    /**
     * Callback triggered by the option preferences when they are clicked.
     * Notifies the listener and marks the RadioButton as selected.
     */
    override fun onOptionSelected(preference: RadioButtonPreference) {
        val key = preference.key
        // The listener is told before the filter runs, so it fires even for rejected or repeated
        // selections.
        selectionListener?.onSelectionChanged(key)
        setSelectedKey(key)
    }

    /**
     * Selects the entry with the given key, if it is not already selected
     * and the selection filter accepts it.
     */
    fun setSelectedKey(key: String) {
        if (key == this.selectedKey) {
            return
        }

        // Without a filter every selection is applied through this method.
        if (this.selectionFilter?.accept(key) != false) {
            applySelection(key)
        }
    }

    /**
     * Does the processing of making the selected key whatever is passed.
     * The new entry is marked as selectedKey, and the previous one is unmarked.
     */
    fun applySelection(selectedKey: String) {
        val count = preferenceCount
        for (index in 0 until count) {
            val preference = getPreference(index)
            if (preference is RadioButtonPreference) {
                val key = preference.key
                val shouldBeSelected = key == selectedKey
                // Only changed options are updated, avoiding redundant checked-state changes.
                if (preference.isChecked != shouldBeSelected) {
                    preference.isChecked = shouldBeSelected
                }
            }
        }
        this.selectedKey = selectedKey
    }

    /**
     * Called as all options are filled in during {@link #populatePreferences()}.
     */
    private fun createOptionPreference(
        optionKey: String?,
        optionTitle: String?
    ): RadioButtonPreference {
        val optionPref = RadioButtonPreference(context,null)
        optionPref.key = optionKey
        optionPref.title = optionTitle
        // Every option starts unchecked; applySelection sets the checked one.
        optionPref.isChecked = false
        optionPref.setClickListener(this)
        // Options are not persisted; the group holds the selection state.
        optionPref.isPersistent = false
        optionPref.layoutResource = R.layout.preference_radiobutton_item
        return optionPref
    }
}
