/*
 * Builds the settings menu from the nested SettingItemType lists in its arguments and tells the
 * parent which content page to show. Each inner list becomes a PreferenceCategory whose
 * preferences are created and bound by a per-type presenter, framed by edge dividers and separated
 * by plain dividers. selectPreference marks the chosen entry by disabling it, re-enables the
 * previous one and forwards the page class to the parent's ContentSwitchListener. After the view
 * is built, the saved or default entry's click listener is invoked. PreferenceVisibilityHandler
 * hides dividers next to hidden entries and falls back to the default entry when the selected one
 * disappears.
 */
package com.ixlevan.rooms.controller.setting

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.settings.BaseSettingsFragment
import com.ixlevan.rooms.controller.R
import com.ixlevan.rooms.controller.setting.about.AboutPreferenceController
import com.ixlevan.rooms.controller.setting.audio.AudioSettingPreferenceController
import com.ixlevan.rooms.controller.setting.device.DevicePreferenceController
import com.ixlevan.rooms.controller.setting.general.ControllerGeneralPreferenceView
import com.ixlevan.rooms.controller.setting.signout.PasscodeLockSettingView
import com.ixlevan.rooms.controller.setting.video.CameraSettingPreference
import com.ixlevan.rooms.controller.setting.views.ViewsPreference

class ControllerSettingsMenuFragment : BaseSettingsFragment() {

    private var listener: ContentSwitchListener? = null
    /**
     * Key of the preference built for the default item type, set while categories are added; if
     * that type appears more than once, the last one wins.
     */
    private var defaultPreferenceKey: String? = null
    private var selectedPreference: Preference? = null

    override fun getPreferenceXmlResId(): Int {
        return R.xml.controller_settings_menu
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent that implements ContentSwitchListener receives selections; otherwise
        // selecting only changes the enabled states.
        listener = parentFragment as? ContentSwitchListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Categories must exist first, because restoring looks up preferences by key and relies on
        // defaultPreferenceKey set during building.
        addCategories()
        restoreSelectedPreference(savedInstanceState)
    }

    fun selectPreference(preference: Preference, fragmentClass: Class<out Fragment>) {
        // The disabled preference acts as the selection marker, so exactly one entry is disabled
        // after each call.
        selectedPreference?.run { isEnabled = true }
        preference.isEnabled = false
        selectedPreference = preference
        listener?.onContentChanged(fragmentClass)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_SAVED_PREFERENCE, selectedPreference?.key)
    }

    private fun restoreSelectedPreference(state: Bundle?) {
        // On first creation the default key is used; after recreation the saved key is used, and a
        // null key or unknown preference selects nothing.
        val preference = (if (state == null) defaultPreferenceKey else state.getString(KEY_SAVED_PREFERENCE))
                ?.let {
                    findPreference<Preference>(it)
                }
        preference?.onPreferenceClickListener?.onPreferenceClick(preference)
    }

    private fun addCategories() {
        val items = arguments?.getSerializable(ARG_SETTING_ITEM_TYPES)
                as? ArrayList<ArrayList<SettingItemType>>
        val default = arguments?.getSerializable(ARG_SETTING_ITEM_DEFAULT) as? SettingItemType
        items?.forEach {
            addCategory(it, default)
        }
    }

    private fun addCategory(controllerSettingItemTypes: ArrayList<SettingItemType>, default: SettingItemType?) {
        val category = PreferenceCategory(requireContext(), null)
        category.layoutResource = R.layout.controller_settings_category
        preferenceScreen.addPreference(category)
        // For a list [AUDIO, VIDEO] the category ends up as edge divider, audio, divider, video,
        // edge divider: five children.
        category.addPreference(createDivider(true))
        controllerSettingItemTypes.forEachIndexed { index, type ->
            val view = createPreferenceView(type)
            val preference = view.createPreference(category)
            category.addPreference(preference)
            view.onBindPreference(preference)
            if (default == type) {
                defaultPreferenceKey = preference.key
            }
            // No plain divider after the last item, since the closing edge divider follows it.
            if (index != controllerSettingItemTypes.lastIndex) {
                category.addPreference(createDivider(false))
            }
        }
        category.addPreference(createDivider(true))
    }

    private fun createPreferenceView(settingItemType: SettingItemType): BaseSettingsPresenter {
        // Exhaustive over the enum, so a new SettingItemType needs a branch here; only VIEWS
        // receives the visibility callback.
        return when (settingItemType) {
            SettingItemType.AUDIO -> AudioSettingPreferenceController(this)
            SettingItemType.DEVICE -> DevicePreferenceController(this)
            SettingItemType.VIEWS -> ViewsPreference(this, PreferenceVisibilityHandler())
            SettingItemType.GENERAL -> ControllerGeneralPreferenceView(this)
            SettingItemType.VIDEO -> CameraSettingPreference(this)
            SettingItemType.ABOUT -> AboutPreferenceController(this)
            SettingItemType.SIGN_OUT -> PasscodeLockSettingView(this)
        }
    }

    private fun createDivider(start: Boolean): Preference {
        val preference = Preference(requireContext())
        if (start) {
            // updatePreviousDivider tells the two kinds apart by this layout, so edge dividers are
            // never hidden.
            preference.layoutResource = R.layout.controller_settings_edge_divider
        } else {
            preference.layoutResource = R.layout.controller_settings_divider
        }
        return preference
    }

    private inner class PreferenceVisibilityHandler : PreferenceVisibilityCallback {
        override fun onVisibilityChanged(item: Preference, visible: Boolean) {
            Logger2.debug(TAG, "onVisibleChanged ${"$visible"}")
            updatePreviousDivider(item, visible)
            // select the default preference when the selected preference is hidden
            if (!visible && selectedPreference?.key == item.key) {
                defaultPreferenceKey?.let {
                    findPreference<Preference?>(it)?.onPreferenceClickListener?.onPreferenceClick(findPreference(it))
                }
            }
        }

        private fun updatePreviousDivider(item: Preference, visible: Boolean) {
            if (item is PreferenceCategory) return
            val parent = item.parent ?: return
            // In the five-child example, hiding video finds index 3, so the plain divider at index
            // 2 is hidden; hiding audio finds index 1, whose predecessor is an edge divider and
            // stays.
            val index = (0 until parent.preferenceCount).firstOrNull { i -> parent.getPreference(i) == item } ?: return
            if (index < 1) return
            parent.getPreference(index - 1).takeIf { it.layoutResource == R.layout.controller_settings_divider }?.isVisible = visible
        }
    }

    interface ContentSwitchListener {
        fun onContentChanged(clazz: Class<out Fragment>)
    }

    companion object {
        const val ARG_SETTING_ITEM_TYPES = "item_types"
        const val ARG_SETTING_ITEM_DEFAULT = "item_default"
        private const val KEY_SAVED_PREFERENCE = "KEY_SAVED_PREFERENCE"
        private const val TAG = "ControllerSettingsMenuFragment"

        /**
         * Both values may be null; a null list produces no categories and a null default leaves
         * nothing selected on first creation.
         */
        fun newInstance(settingItemList: ArrayList<ArrayList<SettingItemType>>?, settingItemDefault: SettingItemType?): ControllerSettingsMenuFragment {
            val args = Bundle()
            args.putSerializable(ARG_SETTING_ITEM_TYPES, settingItemList)
            args.putSerializable(ARG_SETTING_ITEM_DEFAULT, settingItemDefault)
            val fragment = ControllerSettingsMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
