/*
 * Wraps one private SharedPreferences file whose name the subclass supplies, and offers typed get
 * and put helpers. Getters pass their second argument through as the default for a missing key.
 * Each put opens a fresh editor, makes one change and hands it to commitEdit, so several puts in a
 * row become separate writes.
 */
package com.ixlevan.rooms.common.settings.preferences

import android.content.Context
import android.content.SharedPreferences

open class BasePreferences(context: Context, name: String) {

    /**
     * Taken from the application context, and the constructor's context is not stored as a
     * property, so a passed Activity is not kept by this object.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun putString2(key: String, value: String?, commit: Boolean) {
        val editor = preferences.edit().putString(key, value)
        commitEdit(editor, commit)
    }

    fun getString(key: String, value: String?): String? {
        return preferences.getString(key, value)
    }

    fun putInt2(key: String, value: Int, commit: Boolean) {
        val editor = preferences.edit().putInt(key, value)
        commitEdit(editor, commit)
    }

    fun getInt(key: String, value: Int): Int {
        return preferences.getInt(key, value)
    }

    fun putBoolean2(key: String, value: Boolean, commit: Boolean) {
        val editor = preferences.edit().putBoolean(key, value)
        commitEdit(editor, commit)
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return preferences.getBoolean(key, value)
    }

    // Writes synchronously when commit is true, otherwise in the background.
    private fun commitEdit(editor: SharedPreferences.Editor, commit: Boolean) {
        if (commit) {
            // commit blocks the calling thread until the write finishes. apply changes the
            // in-memory values at once, so a getter called right after still sees the new value.
            editor.commit()
        } else {
            editor.apply()
        }
    }

    companion object
}
