/*
 * Opens the app's debug screens and keeps a list of settings preference classes. Most methods
 * start an activity from a Context; the env detail ones start EnvDetailActivity from a Fragment
 * for a result, passing an env id and a type code as extras. The list starts with
 * DebugSettingsFragment, and other code can add to it and read it. isDebugEnabled always returns
 * false, and warmUp does nothing.
 */
package com.ixlevan.rooms.common.debug

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixlevan.rooms.common.debug.crash.SimulateCrashActivity
import com.ixlevan.rooms.common.debug.env.EnvDetailActivity
import com.ixlevan.rooms.common.debug.env.EnvSettingsActivity
import com.ixlevan.rooms.common.debug.log.DebugLogFilesListActivity
import com.ixlevan.rooms.common.debug.settings.BaseSettingsPreference
import com.ixlevan.rooms.common.debug.settings.DebugSettingsActivity
import com.ixlevan.rooms.common.debug.settings.DebugSettingsFragment

object DebugNavigator {

    /**
     * A single mutable list shared by every caller; registerSettingsClass adds without checking
     * for duplicates.
     */
    private val settingsClasses: ArrayList<Class<out BaseSettingsPreference>> = arrayListOf(
        DebugSettingsFragment::class.java,
    )

    fun registerSettingsClass(clazz: Class<out BaseSettingsPreference>) {
        settingsClasses.add(clazz)
    }

    /**
     * Returns the backing list itself rather than a copy, so callers see classes registered later.
     */
    fun getSettingsClasses(): List<Class<out BaseSettingsPreference>> = settingsClasses

    fun warmUp(context: Context) {
        // No-op.
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean = false

    @JvmStatic
    fun openDebugSettings(context: Context) {
        context.startActivity(Intent(context, DebugSettingsActivity::class.java))
    }

    @JvmStatic
    fun openDebugLogFiles(context: Context) {
        context.startActivity(Intent(context, DebugLogFilesListActivity::class.java))
    }

    @JvmStatic
    fun openEnvSettings(context: Context) {
        context.startActivity(Intent(context, EnvSettingsActivity::class.java))
    }

    @JvmStatic
    fun openNewEnvDetail(fragment: Fragment) {
        // -1 stands for no existing env; request code 1 and type code 1.
        startEnvDetail(fragment, -1, 1, 1)
    }

    @JvmStatic
    fun openEnvDetail(fragment: Fragment, envId: Long) {
        startEnvDetail(fragment, envId, 2, 1)
    }

    fun openEditEnvDetail(fragment: Fragment, envId: Long) {
        // Editing uses request code 3 and type code 2, while viewing uses 2 and 1, so results can
        // be told apart by request code.
        startEnvDetail(fragment, envId, 3, 2)
    }

    @JvmStatic
    fun startEnvDetail(
        fragment: Fragment,
        envId: Long,
        requestCode: Int,
        envTypeCode: Int
    ) {
        // requireContext throws if the fragment is not attached.
        val intent = Intent(fragment.requireContext(), EnvDetailActivity::class.java)
        intent.putExtra("edited_env_id", envId)
        intent.putExtra("edit_env_type_code", envTypeCode)
        // The result comes back to this fragment's onActivityResult with the given requestCode.
        fragment.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openSimulateCrash(context: Context) {
        context.startActivity(Intent(context, SimulateCrashActivity::class.java))
    }
}
