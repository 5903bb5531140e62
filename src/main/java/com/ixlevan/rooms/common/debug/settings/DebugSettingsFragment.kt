/*
 * Builds a debug settings screen from the debug_settings XML: init binds each preference by key,
 * seeds it from the logging delegate or AppPreferences, and routes every click and value change
 * back to this fragment's two listener methods. Logging switches are written through the delegate
 * and then re-read from it, so the UI shows what was actually stored, while enabling advanced
 * logging is held back until a confirmation dialog is accepted. Screen saver values are saved to
 * AppPreferences, and some are also broadcast through DebugSettingSyncHelper. Log upload progress
 * uses one progress dialog field that showUploadStatus creates, showUploadInfo advances and close
 * or onReset dismisses. init registers this fragment as a feature flag handler after binding, and
 * onReset unregisters it.
 */
package com.ixlevan.rooms.common.debug.settings

import com.ixlevan.rooms.common.R
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreference
import com.selvedex.uikit.view.LifecycleAlertDialog
import com.selvedex.uikit.view.WindowProgressDialog
import com.ixlevan.rooms.common.debug.DebugNavigator
import com.ixlevan.rooms.common.debug.command.DebugSettingSyncHelper
import com.ixlevan.rooms.common.debug.env.EnvDetector
import com.ixlevan.rooms.common.debug.userinformation.DebugUserInformationActivity
import com.ixlevan.rooms.common.featureflag.AdvanceLogFeatureFlagHandler
import com.ixlevan.rooms.common.featureflag.FeatureFlag
import com.ixlevan.rooms.common.featureflag.FeatureFlagHandler
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.preference.CleanableEditTextPreference
import com.ixlevan.rooms.common.preference.dialog.PreferenceConfirmDialog
import com.ixlevan.rooms.common.runtime.AppUtil
import com.ixlevan.rooms.common.screensaver.ScreenSaverManager
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import com.ixlevan.rooms.platform.impl.PlatformSelector
import net.gotev.uploadservice.UploadInfo

/**
 * # 调试设置页面Fragment
 * 
 * ## 功能说明
 * 提供以下调试工具：
 * - 日志管理：启用/禁用日志、查看日志文件、导出日志（Share/Upload/Email）
 * - 模拟崩溃、触发垃圾回收
 * - 多实例开关
 * - 用户信息查看：查看当前登录用户信息
 * - 屏保配置：调整屏保时间和亮度
 * - Git信息：查看构建版本信息
 */
class DebugSettingsFragment : BaseSettingsPreference(), FeatureFlagHandler,
    DebugLogUploadView, DebugSettingsView {

    /**
     * 日志相关设置的类别
     */
    private lateinit var loggingCategory: PreferenceCategory
    
    // ===== 日志相关配置 =====
    
    /** 启用日志收集开关 */
    private lateinit var enableLoggingSwitch: SwitchPreference
    
    /** 启用高级日志开关 */
    private lateinit var enableAdvancedLoggingSwitch: SwitchPreference
    
    /** 可选日志开关（可能不存在） */
    private var enableOptionalLoggingSwitch: SwitchPreference? = null
    
    /** 文件栈日志开关 */
    private lateinit var enableFileStackSwitch: SwitchPreference
    
    /** 查看日志文件 */
    private lateinit var logFiles: Preference
    
    /** 通过Share导出所有日志 */
    private lateinit var sendAllLogsViaShare: Preference
    
    /** 上传所有日志（可能不存在） */
    private var sendAllLogsViaUpload: Preference? = null
    
    /** 通过邮件发送日志 */
    private lateinit var sendAllLogsViaEmail: Preference
    
    // ===== 调试功能配置 =====
    
    /** 模拟崩溃（用于测试） */
    private lateinit var simulateCrash: Preference
    
    /** 触发垃圾回收 */
    private lateinit var garbageCollection: Preference
    
    /** 多实例开关 */
    private lateinit var multiInstanceSwitch: SwitchPreference
    
    /** 用户信息查看 */
    private lateinit var userInformation: Preference
    
    /** Git构建信息 */
    private lateinit var gitInformation: Preference
    
    // ===== 屏保配置 =====
    
    /** 屏保时间设置 */
    private lateinit var dimTimePreference: SeekBarPreference
    
    /** 主机屏幕亮度 */
    private lateinit var dimBrightnessHostPreference: SeekBarPreference
    
    /** 控制器亮度 */
    private lateinit var dimBrightnessControllerPreference: SeekBarPreference
    
    /** AWS配置开关 */
    private lateinit var debugAwsConfigPreference: SwitchPreference
    
    /** 系统设置入口（仅部分设备支持） */
    private lateinit var systemSettingsPreference: Preference
    
    /** Andon Context ID配置 */
    private lateinit var andonContextIdPreference: CleanableEditTextPreference
    
    /** 上传进度对话框 */
    private var progressDialog: ProgressDialog? = null

    /**
     * 调试设置控制器
     * 延迟初始化，管理日志等调试相关配置
     */
    private val loggingController: DebugSettingsDelegate by lazy { DebugSettingsDelegate(this) }
    
    /**
     * 日志处理器
     * 延迟初始化，负责日志的上传、导出
     */
    private val collector: DebugLogPresenter by lazy {
        // Built on first access; the fragment passes itself, and it implements both
        // DebugLogUploadView and DebugSettingsView.
        DebugLogPresenter(this)
    }

    /**
     * 获取首选项资源ID
     */
    override fun getPreferenceResId(): Int {
        return R.xml.debug_settings
    }

    /**
     * 获取Feature Flag配置，返回RC_USER标志
     */
    override fun getFlag(): FeatureFlag {
        return FeatureFlag.RC_USER
    }

    /**
     * 初始化：绑定UI组件、设置监听器并注册Feature Flag处理器
     * 
     * @param context 上下文
     * @param preferenceGroup 首选项组
     */
    override fun init(context: Context, preferenceGroup: PreferenceGroup) {
        // Order matters: the lateinit fields must be bound before setupPreferences reads them, and
        // the feature flag handler is registered last because its callback calls setChecked on the
        // bound switches.
        super.init(context, preferenceGroup)
        
        // 绑定所有UI组件
        bindPreferences(preferenceGroup)
        
        // 设置组件状态和监听器
        setupPreferences()
        
        // 注册Feature Flag处理器
        FeatureFlagManager.registerHandler(this)
    }

    /**
     * 绑定所有UI组件
     * 通过findPreference方法关联各个组件
     * 
     * @param root 根组件
     */
    private fun bindPreferences(root: PreferenceGroup) {
        // 日志相关设置
        loggingCategory = findPreference(root, R.string.debug_logging_category_key) as PreferenceCategory
        // A plain as cast throws if the key is missing or the preference has another type, so each
        // of these keys must exist in debug_settings with the cast type.
        enableLoggingSwitch = findPreference(root, R.string.debug_enable_logging_key) as SwitchPreference
        enableAdvancedLoggingSwitch = findPreference(root, R.string.debug_enable_advanced_logging_key) as SwitchPreference
        // as? yields null when this switch is absent or of another type, which is why the field is
        // nullable and every later use is a safe call.
        enableOptionalLoggingSwitch = findPreference(root, R.string.debug_enable_optional_logging_key) as? SwitchPreference
        enableFileStackSwitch = findPreference(root, R.string.debug_enable_file_stack_key) as SwitchPreference
        logFiles = findPreference(root, R.string.debug_log_files_key) as Preference
        sendAllLogsViaShare = findPreference(root, R.string.debug_send_logs_via_share_key) as Preference
        // No cast here, so the result is stored as found and may be null; clicks on it are wired
        // with a safe call.
        sendAllLogsViaUpload = findPreference(root, R.string.debug_send_logs_via_upload_key)
        sendAllLogsViaEmail = findPreference(root, R.string.debug_send_logs_via_email_key) as Preference
        // 调试功能
        simulateCrash = findPreference(root, R.string.debug_simulate_crash_key) as Preference
        garbageCollection = findPreference(root, R.string.debug_garbage_collection_key) as Preference
        multiInstanceSwitch = findPreference(root, R.string.debug_multi_instance_key) as SwitchPreference
        userInformation = findPreference(root, R.string.debug_user_information_key) as Preference
        gitInformation = findPreference(root, R.string.debug_git_information_key) as Preference
        // 屏保配置
        dimTimePreference = findPreference(root, R.string.debug_dim_time_key) as SeekBarPreference
        dimBrightnessHostPreference = findPreference(root, R.string.debug_dim_brightness_host_key) as SeekBarPreference
        dimBrightnessControllerPreference = findPreference(root, R.string.debug_dim_brightness_controller_key) as SeekBarPreference
        debugAwsConfigPreference = findPreference(root, R.string.debug_aws_config_key) as SwitchPreference
        systemSettingsPreference = findPreference(root, R.string.debug_system_settings_key) as Preference
        andonContextIdPreference = findPreference(root, R.string.debug_andon_context_id_key) as CleanableEditTextPreference
    }

    /**
     * 配置所有组件的事件监听和初始状态
     * 调用各个分组的绑定方法
     */
    private fun setupPreferences() {
        bindLoggingPreferences()
        bindDebugPreferences()
        bindInfoPreferences()
    }

    private fun bindLoggingPreferences() {
        //日志
        enableLoggingSwitch.setOnPreferenceChangeListener(this)
        // In AndroidX, setChecked does not invoke the change listener, so seeding the stored state
        // here does not call back into onPreferenceChange.
        enableLoggingSwitch.setChecked(loggingController.isLoggingEnabled())

        enableAdvancedLoggingSwitch.setOnPreferenceChangeListener(this)
        enableAdvancedLoggingSwitch.setChecked(loggingController.isSensitiveLogEnabled())

        enableOptionalLoggingSwitch?.setOnPreferenceChangeListener(this)
        // Both calls are skipped when the optional switch was not found in bindPreferences.
        enableOptionalLoggingSwitch?.setChecked(loggingController.isUploadingLogEnabled())

        enableFileStackSwitch.setOnPreferenceChangeListener(this)
        enableFileStackSwitch.setChecked(loggingController.isFilestackEnabled())

        logFiles.setOnPreferenceClickListener(this)
        sendAllLogsViaShare.setOnPreferenceClickListener(this)
        sendAllLogsViaUpload?.setOnPreferenceClickListener(this)
        sendAllLogsViaEmail.setOnPreferenceClickListener(this)

        // Visible only for the playstore flavor
        andonContextIdPreference.isVisible = "inhouse" == "playstore"
        // Shows the stored context ID so that the edit dialog opens with the current value.
        andonContextIdPreference.text = AppPreferences.instance.taDebugContextId
    }

    private fun bindDebugPreferences() {
        // Debug模块
        simulateCrash.setOnPreferenceClickListener(this)
        
        garbageCollection.setOnPreferenceClickListener(this)
        
        multiInstanceSwitch.setOnPreferenceChangeListener(this)

        multiInstanceSwitch.setChecked(loggingController.isMultiInstanceBetaEnabled())
        
        dimTimePreference.setOnPreferenceChangeListener(this)
        dimBrightnessHostPreference.setOnPreferenceChangeListener(this)
        dimBrightnessControllerPreference.setOnPreferenceChangeListener(this)
        // SeekBarPreference clamps an assigned value to its min and max, so a stored value outside
        // the XML range is shown at the nearest bound.
        dimTimePreference.value = AppPreferences.instance.dimTime
        dimBrightnessHostPreference.value = AppPreferences.instance.hostDimBrightness
        dimBrightnessControllerPreference.value = AppPreferences.instance.controllerDimBrightness
        debugAwsConfigPreference.setOnPreferenceChangeListener(this)

        // Shown everywhere except where EnvDetector reports the production Play Store environment.
        debugAwsConfigPreference.isVisible = !EnvDetector.isProductionPlayStore()
        debugAwsConfigPreference.setChecked(loggingController.isAwsConfigEnabled())

        // Shown only when the platform's system controller reports a device settings screen; the
        // click goes to gotoDeviceSetting.
        systemSettingsPreference.isVisible = PlatformSelector.systemController.hasDeviceSetting()
        systemSettingsPreference.setOnPreferenceClickListener(this)
    }

    private fun bindInfoPreferences() {
        userInformation.setOnPreferenceClickListener(this)
        gitInformation.setOnPreferenceClickListener(this)
    }

    /**
     * Returns true when one of this screen's preferences was handled, and false for any other
     * preference so that other click handling can run.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        when {
            preference == logFiles -> {
                DebugNavigator.openDebugLogFiles(requireContext())
            }
            preference == sendAllLogsViaShare -> {
                collector.exportLogs(requireContext())
            }
            preference == sendAllLogsViaUpload -> {
                // A loading indicator is shown before the upload starts; the result callbacks in
                // this file call hideLoading before they open their dialogs.
                showLoading()
                collector.sendLogViaFileStack(requireContext(), false, null, null)
                // Also sends an action_upload_log message through DebugSettingSyncHelper, with no
                // payload beyond the action name.
                DebugSettingSyncHelper.sendMessage("action_upload_log", "")
            }
            preference == sendAllLogsViaEmail -> {
                collector.uploadLogFile(requireContext())
            }
            preference == simulateCrash -> {
                DebugNavigator.openSimulateCrash(requireContext())
            }
            preference == garbageCollection -> {
                // Only requests a collection; the runtime decides whether and when it happens.
                Runtime.getRuntime().gc()
            }
            preference == userInformation -> {
                openUserInformation()
            }
            preference == gitInformation -> {
                showGitInformation()
            }
            preference == systemSettingsPreference -> {
                // Uses the nullable context, so a click while detached does nothing, whereas the
                // branches using requireContext would throw IllegalStateException.
                context?.let {
                    PlatformSelector.systemController.gotoDeviceSetting(it)
                }
            }
            else -> return false
        }

        return true
    }

    /**
     * Returning true lets the preference keep the new value, and returning false rejects it;
     * unknown preferences return false.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when {
            preference == enableLoggingSwitch -> {
                // Turn off would also disable advanced logging
                loggingController.enableAwsConfigIfUnset()
                // newValue is cast directly, so a non-Boolean value from the switch would throw
                // ClassCastException.
                val enableLogging = newValue as Boolean
                loggingController.setLoggingEnabled(enableLogging)

                // Turning logging off also clears upload and sensitive logging, but turning it on
                // leaves them as they were. For example, going from on to off stores false for all
                // three, and the three setChecked calls below then show all three switches off.
                if (!enableLogging) {
                    loggingController.setUploadingLogEnabled(false)
                    loggingController.setSensitiveLogEnabled(false)
                }

                // The switches are re-read from the delegate instead of taking newValue, so the
                // screen matches what the delegate actually holds.
                enableLoggingSwitch.setChecked(loggingController.isLoggingEnabled())
                enableAdvancedLoggingSwitch.setChecked(loggingController.isSensitiveLogEnabled())
                enableOptionalLoggingSwitch?.setChecked(loggingController.isUploadingLogEnabled())
            }
            preference == enableAdvancedLoggingSwitch -> {
                val enableAdvanceLogging = newValue as Boolean
                // Enabling does not change any setting here. The change is deferred to the
                // confirmation dialog, and returning false keeps the switch at the stored state until
                // the user confirms.
                if (enableAdvanceLogging) {
                    // Confirm first via dialog
                    confirmAdvancedLoggingEnable()
                    return false
                } else {
                    // Only the disabling path writes here; enabling returned false above, and
                    // confirmAdvancedLoggingEnable finishes it.
                    loggingController.enableAwsConfigIfUnset()
                    // Turn off would also disable sensitive logging
                    loggingController.setSensitiveLogEnabled(false)
                }
                
                enableAdvancedLoggingSwitch.setChecked(loggingController.isSensitiveLogEnabled())
            }
            preference == enableOptionalLoggingSwitch -> {
                // The switch is re-synced from the delegate right after the write, as for the
                // other logging switches.
                loggingController.setUploadingLogEnabled(newValue as Boolean)
                enableOptionalLoggingSwitch?.setChecked(loggingController.isUploadingLogEnabled())
            }
            preference == enableFileStackSwitch -> {
                val enableFileStack = newValue as Boolean
                if (enableFileStack) {
                    // The hint toast appears only when the switch is turned on; turning it off
                    // stores the value without any message.
                    Toast.makeText(context, R.string.file_stack_enabled_hint, Toast.LENGTH_LONG).show()
                }
                loggingController.setFilestackEnabled(enableFileStack)
            }
            preference == multiInstanceSwitch -> {
                loggingController.setMultiInstanceBetaEnabled(newValue as Boolean)
            }
            preference == dimTimePreference -> {
                // SeekBarPreference reports an Int. For example, 30 is stored as dimTime 30, sets
                // attractModeTimeout to 30L and is sent as the message text "30".
                val dimTimeNew = newValue as Int
                AppPreferences.instance.dimTime = dimTimeNew
                ScreenSaverManager.attractModeTimeout = dimTimeNew.toLong()
                DebugSettingSyncHelper.sendMessage("action_dim_time_message", newValue.toString())
            }
            preference == dimBrightnessHostPreference -> {
                // The host brightness is both stored and sent through DebugSettingSyncHelper,
                // while the controller brightness below is only stored.
                AppPreferences.instance.hostDimBrightness = newValue as Int
                DebugSettingSyncHelper.sendMessage("action_dim_brightness_message", newValue.toString())
            }
            preference == dimBrightnessControllerPreference -> {
                AppPreferences.instance.controllerDimBrightness = newValue as Int
            }
            preference == debugAwsConfigPreference -> {
                loggingController.setAwsConfigEnabled(newValue as Boolean)
            }
            else -> return false
        }

        return true
    }

    /**
     * This dialog and the two after it each call hideLoading first, so the indicator from
     * showLoading closes before the result is shown.
     */
    override fun showRemoveTokenSuccess() {
        hideLoading()
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_token_success_title)
            .setMessage(R.string.remove_token_success_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun showRemoveTokenFailure() {
        hideLoading()
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.remove_token_failure_title)
            .setMessage(R.string.remove_token_failure_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun showNotLoggedIn() {
        hideLoading()
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.not_logged_in_title)
            .setMessage(R.string.not_logged_in_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Uses requireContext for both the intent and the launch, so this throws if the fragment is
     * detached.
     */
    private fun openUserInformation() {
        val intent = Intent(requireContext(), DebugUserInformationActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun showGitInformation() {
        val format = requireContext().getString(R.string.git_info_format)
        // The format string receives three arguments in order: two fixed literals and the app's
        // package name.
        val message = String.format(format, "", "6c851cf", requireContext().packageName)

        // The positive button's listener is cast to a typed null so that the compiler can pick the
        // overload that takes a listener; tapping OK just closes the dialog.
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.git_info_title))
            .setMessage(message)
            .setPositiveButton(R.string.ok, null as DialogInterface.OnClickListener?)
            .show()
    }

    /**
     * There is no negative button, so dismissing the dialog changes nothing and the switch stays
     * at the state it kept when onPreferenceChange returned false.
     */
    private fun confirmAdvancedLoggingEnable() {
        LifecycleAlertDialog.Builder(requireContext())
            .setTitle(R.string.advanced_logging_confirm_title)
            .setMessage(R.string.advanced_logging_confirm_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                loggingController.setSensitiveLogEnabled(true)
                // The switch is updated from the delegate only after the confirmed write, because
                // the original change event was rejected.
                enableAdvancedLoggingSwitch.setChecked(loggingController.isSensitiveLogEnabled())
                loggingController.enableAwsConfigIfUnset()
            }
            .show()
    }

    /**
     * A new dialog is built only when none is showing; while one is showing, later calls are
     * ignored, so the first file name stays as its message.
     */
    override fun showUploadStatus(fileName: String) {
        val old = progressDialog
        if (old?.isShowing != true) {
            // Show progress bar
            val progressDialog = WindowProgressDialog(requireContext())
            progressDialog.setTitle(R.string.uploading_log_title)
            progressDialog.setMessage(fileName)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // The maximum of 100 matches UploadInfo.progressPercent, which showUploadInfo assigns
            // directly as the progress value.
            progressDialog.setMax(100)
            // The dialog cannot be cancelled by the back key or by an outside tap, so only close
            // or onReset dismisses it.
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()

            // The local val shadows the field, so this. is needed to store the new dialog in the
            // field.
            this.progressDialog = progressDialog
        }
    }

    override fun showUploadInfo(info: UploadInfo?) {
        val dialog = progressDialog
        if (dialog != null) {
            // A null info keeps the current progress; without a dialog the update is dropped.
            dialog.progress = info?.progressPercent ?: dialog.progress
        }
    }

    override fun close() {
        // Dismisses any dialog and clears the field, so the next showUploadStatus builds a fresh
        // one.
        this.progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * A dialog that is not showing stays in the field, while a showing one is dismissed and
     * cleared; the handler registered in init is then removed before the superclass reset.
     */
    override fun onReset() {
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }

        FeatureFlagManager.unregisterHandler(this)
        super.onReset()
    }

    override fun onHandleFeatureFlagEnableChanged(enabled: Boolean) {
        // Switches follow the flag only while advance logging follows it. Otherwise remote
        // changes leave the UI untouched.
        if (AdvanceLogFeatureFlagHandler.isAdvanceLogAllowed()) {
            // All three switches are set to the same flag value through setChecked, which skips
            // onPreferenceChange, so loggingController is not called from here.
            enableLoggingSwitch.setChecked(enabled)
            enableAdvancedLoggingSwitch.setChecked(enabled)
            enableOptionalLoggingSwitch?.setChecked(enabled)
        }
    }

    /**
     * Only the context ID preference is intercepted; every other preference goes to the
     * superclass.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, preference: Preference?): Boolean {
        if (preference == andonContextIdPreference) {
            val key = andonContextIdPreference.key
            // The callback ignores its value argument and takes the context ID from the
            // preference's current text, which it passes to AppUtil.applyLaunchId.
            val confirmDialog = PreferenceConfirmDialog(key, caller).setCallback { value ->
                val contextId = andonContextIdPreference.text.toString()
                AppUtil.applyLaunchId(contextId)
            }
            // The dialog is shown on the caller's parent fragment manager, and returning true
            // marks the event as handled.
            confirmDialog.show(caller.parentFragmentManager)
            return true
        }
        return super.onPreferenceStartFragment(caller, preference)
    }

}
