/*
 * Holds a string preference that is edited in a dialog, keeping the value in mText and writing it
 * to storage through the text setter. Initial loading, instance-state restore and direct
 * assignments all go through that setter, so persisting and dependency notification happen in one
 * place. When the preference is not persistent, the text survives configuration changes inside a
 * SavedState parcel instead.
 */
package com.ixlevan.rooms.common.preference

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import com.selvedex.widgets.text.DrawableEditText
import com.ixlevan.rooms.common.R

/**
 * Preference that allows editing the text associated with the preference.
 */
open class CleanableEditTextPreference(context: Context, private val attrs: AttributeSet) :
    DialogPreference(context, attrs, 0) {

    /**
     * The getter turns a null backing value into "", so readers never see null.
     */
    var text: String?
        get() = this.mText ?: ""
        set(text) {
            // The comparison uses the getter, so assigning null while mText is null counts as a
            // change (null differs from "").
            val changed = text != this.text
            // valueSet forces the very first assignment to be persisted even when it equals the
            // current value.
            if (changed || !this.valueSet) {
                this.mText = text
                this.valueSet = true
                // Persists through the getter, so a null assignment is stored as "".
                persistString(this.text)
                if (changed) {
                    // Dependents are disabled while the text is empty.
                    notifyDependencyChange(shouldDisableDependents())
                    notifyChanged()
                }
            }
        }

    var isClearable: Boolean = false
        private set
    var clearListener: DrawableEditText.DisplayMode? = null
        private set
    var isEditable: Boolean = true
        private set
    var isSelectAllOnFocus: Boolean = false
        private set
    var hint: String? = null
        private set
    var errorMessage: String? = null
        private set
    var minLength: Int? = null
        private set
    var maxLength: Int? = null
        private set

    override fun shouldDisableDependents(): Boolean {
        return this.text.isNullOrEmpty() || super.shouldDisableDependents()
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // On restore, the current text serves as the fallback when nothing is persisted yet; a
        // non-String default becomes null and then reads as "".
        this.text = if (restoreValue) {
            getPersistedString(this.text)
        } else {
            defaultValue as? String
        }
    }

    override fun onGetDefaultValue(a: TypedArray?, index: Int): Any? {
        // A missing default attribute yields "" rather than null.
        return a?.getString(index) ?: ""
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        // Persistent values are reloaded from storage, so only non-persistent ones need to be
        // parceled.
        if (isPersistent)
            return superState
        return SavedState(superState, this.text)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state type is passed to the superclass untouched.
        if (state == null || state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        this.text = state.getText() ?: ""
    }

    internal class SavedState : Preference.BaseSavedState {
        private var text: String? = null

        /**
         * Reads the text after the superclass fields, matching the order writeToParcel writes
         * them.
         */
        constructor(parcel: Parcel?) : super(parcel) {
            text = parcel?.readString()
        }

        constructor(superState: Parcelable, text: String?) : super(superState) {
            this.text = text
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel?.writeString(this.text)
        }

        /**
         * The framework locates this creator by the name CREATOR to rebuild the state from a
         * parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel?): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }

        }

        fun getText(): String? {
            return text
        }
    }

    private var mText: String? = null
    /**
     * Tracks whether the setter has run at least once; see the setter's first-write rule.
     */
    private var valueSet: Boolean = false
    override fun getDialogLayoutResource(): Int {
        return R.layout.preference_dialog_cleanable_edit_text
    }

}
