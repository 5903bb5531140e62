/*
 * Abstract base for helpers that drive a preference screen. It keeps the Context given to init and
 * forwards loading and liveness calls to that context when it implements LoadingView or
 * AliveCheckable. The listener methods return false by default, so a subclass must override them
 * to handle an event. Subclasses must call super.init first, or requireContext throws and the
 * loading calls do nothing.
 */
package com.ixlevan.rooms.common.debug.settings

import android.content.Context
import androidx.annotation.CallSuper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.selvedex.uikit.base.AliveCheckable
import com.selvedex.uikit.base.LoadingView

/**
 * Base preference class.
 */
abstract class BaseSettingsPreference : Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
                                        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, LoadingView, AliveCheckable {
  /**
   * Null until init runs. The private setter leaves init as the only place that assigns it.
   */
  var context: Context? = null
    private set

  @CallSuper
  open fun init(context: Context, preferenceGroup: PreferenceGroup) {
    this.context = context
  }

  abstract fun getPreferenceResId(): Int

  /**
   * Returns false before init, and also when the context is not AliveCheckable, so callers treat
   * the screen as gone.
   */
  override fun isAlive(): Boolean = (context as? AliveCheckable)?.isAlive() ?: false

  override fun showLoading() {
    // Does nothing when there is no context or the context is not a LoadingView. hideLoading
    // behaves the same way.
    context?.let { (it as? LoadingView)?.showLoading() }
  }

  override fun hideLoading() {
    context?.let { (it as? LoadingView)?.hideLoading() }
  }

  open fun onReset() {
  }

  /**
   * Throws NullPointerException if called before init.
   */
  fun requireContext(): Context {
    context?.let {
      return it
    } ?: throw NullPointerException("Context is null")
  }

  /**
   * The resource id names a string that is used as the preference key. Returns null when the group
   * has no preference with that key.
   */
  protected fun findPreference(group: PreferenceGroup, resId: Int): Preference? {
    val key = group.context.getString(resId)
    return group.findPreference(key)
  }

  @CallSuper
  override fun onPreferenceClick(preference: Preference?): Boolean {
    return false
  }

  /**
   * In androidx Preference, returning false from a change listener rejects the new value. A
   * subclass must return true for the change to be saved.
   */
  @CallSuper
  override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
    return false
  }

  @CallSuper
  override fun onPreferenceStartFragment(
    caller: PreferenceFragmentCompat,
    preference: Preference?
  ): Boolean {
    return false
  }
}
