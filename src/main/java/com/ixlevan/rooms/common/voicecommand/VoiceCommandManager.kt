/*
 * Decides when an offline speech recognizer may run, starts and stops it, and passes the commands
 * it recognizes to the voice command SDK listeners. Each gating condition is a setting toggle, a
 * compatibility tracker, the mic permission, a config flag, a US locale or a block bitmask. When
 * one of them changes, it goes through applyListeningState: true tries to initialize the
 * recognizer, and false cancels it and releases it once the conditions for keeping it are gone.
 * Recognizer callbacks collect partial text and force a final result at speech end or after a 3 s
 * timeout. initialize must run first because it installs the delegate and the listeners.
 */
package com.ixlevan.rooms.common.voicecommand

import android.os.Handler
import android.os.HandlerThread
import com.selvedex.rse.core.IVoiceCommandDelegate
import com.selvedex.rse.core.IVoiceCommandSdkListener
import com.selvedex.rse.core.IVoiceCommandSdkProvider
import com.selvedex.rse.core.IVoiceCommandService
import com.selvedex.rse.core.IVoiceCommandUiController
import com.selvedex.rse.core.MeetingItem
import com.selvedex.rse.core.VoiceCommandProcess
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.locale.RegionalSettings
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.featureflag.FeatureFlagManager
import com.ixlevan.rooms.common.regional.RegionalManager
import com.ixlevan.speechrecognition.RecognitionListener
import com.ixlevan.speechrecognition.SpeechRecognitionService
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object VoiceCommandManager : RecognitionListener, ConnectionStatusListener {

    /** The callers reach this object as X.instance. */
    val instance: VoiceCommandManager get() = this
    /**
     * Weak references, so registering does not keep a callback alive. The copy-on-write list lets
     * notifications iterate while callbacks are added or removed.
     */
    private val callbacks = CopyOnWriteArrayList<WeakReference<ManagerCallback>>()
    // voice command switch in setting page
    private var isEnabled = false
    // tracker compatible/incompatible
    private var isCompatible = false
    // true once the recognition model is ready, false after release
    private var isVoiceActive = false
    // from ld config
    private var isLdSupported = false
    // true if current OS locale supported voice command joining, false otherwise
    private var isLocaleSupported = false
    // block type flag, 0 means unblocked
    private var blockTypes = 0
    // whether the final result has already been requested for the current speech
    @Volatile
    private var isFinalResultRequested = false
    /**
     * Latest non-empty partial hypothesis. It is reset at each speech start, and onResult accepts
     * a final text only if this contains it.
     */
    private var partialResult: String = ""
    // whether waiting engine init completed. e.g host clicks btn before completed, set to true
    private var isWaitingInitCompleted: Boolean = false
    /**
     * Remembered so the same command can be restarted after a final result or after a start that
     * was deferred during init.
     */
    private var currentVoiceCommand: VoiceCommandType = VoiceCommandType.JoinMeeting
    private val sdkListeners: VoiceCommandSdkProviderImpl by lazy { VoiceCommandSdkProviderImpl() }
    private val voiceCommandUiController: IVoiceCommandUiController = RoomsUiControllers.createVoiceCommandUiController()
    private var timeoutHandler: Handler? = null
    private var workerThread: HandlerThread? = null
    /**
     * Toggle update deferred while the UI is busy. A newer update overwrites an older one, and it
     * runs when the status returns to IDLE or STANDBY.
     */
    private var pendingCommand: UpdateLdConfigTask? = null
    private var voiceCommandTracker: GapFeature? = null

    val isListening: Boolean
        get() = isVoiceActive

    /**
     * Assigned by initialize and handed to the UI controller, which calls back into it.
     */
    private lateinit var delegate: VoiceCommandDelegate

    //#region voice command activation
    private fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        applyListeningState(enabled)
    }

    private fun setCompatible(isCompatible: Boolean) {
        this.isCompatible = isCompatible
        applyListeningState(isCompatible)
    }

    /**
     * voice to text only supports english by default
     */
    private fun isLocaleSupported(): Boolean {
        // The locale source depends on whether the UI controller wants voice command initialized;
        // a null regional locale counts as US.
        val locale = if (voiceCommandUiController.shouldInitVoiceCommand()) {
            RegionalSettings.locale
        } else {
            RegionalManager.getLocale() ?: Locale.US
        }

        // Exact equality, so en_GB or plain "en" without a country is unsupported.
        val supported = locale == Locale.US

        // State is re-applied only when support flips, because this check also runs inside
        // shouldRelease and canListening.
        if (supported != isLocaleSupported) {
            isLocaleSupported = supported
            applyListeningState(supported)
        }

        return supported
    }
    //#endregion

    fun setBlockType(type: VoiceCommandFlag, isBlock: Boolean) {
        Logger2.b(TAG, "type=$type,isBlock=$isBlock")

        // Each VoiceCommandFlag is a bit in the mask. Clearing uses MAX_VALUE xor value, e.g. mask
        // 0b0110 with value 0b0010 gives 0b0100. Listening is re-enabled only once every bit is
        // cleared.
        blockTypes = if (isBlock) {
            // add type if not added
            blockTypes.or(type.value)
        } else {
            // remove type if added
            blockTypes.and(Int.MAX_VALUE.xor(type.value))
        }

        applyListeningState(blockTypes == 0)
    }

    @JvmStatic
    fun setMicPermission(isGranted: Boolean) {
        voiceCommandUiController.setMicPermission(isGranted)
    }

    @JvmStatic
    val isMicPermissionGranted: Boolean
        get() = voiceCommandUiController.isMicPermissionGranted

    @JvmStatic
    fun isLdSupported(): Boolean = isLdSupported

    @JvmStatic
    fun updateToggleState(isChecked: Boolean) {
        // The config flag is applied at once only while the UI is idle or in standby; otherwise it
        // waits in pendingCommand.
        if (isIdleOrStandby) {
            isLdSupported = isChecked
            applyListeningState(isChecked)
            pendingCommand = null
        } else {
            pendingCommand = UpdateLdConfigTask(isChecked)
        }
    }

    private fun isBlocked(): Boolean = blockTypes > 0

    /**
     * Order matters: the delegate is set before setEnabled, which may already initialize the
     * recognizer. syncStatus delivers the current connection state right away, so GRACEFUL
     * blocking starts correct.
     */
    fun initialize(isHost: Boolean) {
        delegate = VoiceCommandDelegate(isHost)
        voiceCommandUiController.setDelegate(delegate)

        val isEnabled = if (isHost) {
            voiceCommandUiController.hostGetVoiceCommandSetting()
        } else {
            voiceCommandUiController.clientGetVoiceCommandSetting()
        }

        setEnabled(isEnabled)
        FeatureFlagManager.registerHandler(VoiceCommandFlagHandler())

        voiceCommandTracker = GapFeature(FeatureCode.VOICE_COMMAND_ANDROID)

        voiceCommandTracker?.subscribeCallback { isCompatible ->
            Logger2.b(TAG, "isCompatible: $isCompatible")
            VoiceCommandManager.setCompatible(isCompatible)
        }

        ConnectionServiceLocator.connectionStatusService.registerListener(this)
        ConnectionServiceLocator.connectionStatusService.syncStatus(this)
    }

    override fun onConnectionStatusUpdate(connectionStatus: ConnectionStatus) {
        Logger2.b(TAG, "updateStatus: $connectionStatus")

        // Any status other than CONNECTED sets the GRACEFUL block bit, and CONNECTED clears it.
        setBlockType(VoiceCommandFlag.GRACEFUL, connectionStatus != ConnectionStatus.CONNECTED)
    }

    override fun onError(error: Exception) {
        Logger2.d(TAG, "onError", error)

        // Errors end the session the same way a timeout does, and may release the recognizer if
        // the conditions no longer hold.
        cancelListening()
    }

    override fun onPartialResult(text: String) {
        if (text.isEmpty()) {
            return
        }

        Logger2.a(TAG, "onPartialResult: $text")

        partialResult = text
    }

    override fun onResult(text: String, score: Int) {
        // accept the result only if the partial result contains it and the score is high enough
        val matched = partialResult.contains(text, true) && score >= -8000
        val textResult = if (matched) {
            text
        } else {
            ""
        }

        val isListening = SpeechRecognitionService.isListening()
        Logger2.b(TAG, "text: $text, score:$score, partialResult=$partialResult, isListening:$isListening")

        // Checked so that a result arriving after the engine stopped listening is dropped.
        if (isListening && textResult.isNotBlank()) {
            // preventing text being updated after engine stopped listening.
            sdkListeners.getListeners().forEach { it.pocketSphinxDidReceiveHypothesis(textResult) }
        }
    }

    override fun onTimeout() {
        cancelListening()
    }

    override fun onSpeechStart() {
        Logger2.b(TAG, "onBegin")
        // Reset per utterance so the new speech can request its own final result.
        isFinalResultRequested = false
        partialResult = ""
        // If the worker thread was never started, timeoutHandler is null and no timeout is
        // scheduled.
        scheduleTimeout()
        sdkListeners.getListeners().forEach { it.didStartSpeaking() }
    }

    override fun onSpeechEnd() {
        Logger2.b(TAG, "onEnd")
        // The pending partial-result timeout is dropped, because speech end takes over requesting
        // the final result.
        timeoutHandler?.removeCallbacksAndMessages(null)

        if (partialResult.isNotBlank()) {
            loadFinalResult()
        }
    }

    override fun onModelReady() {
        notifyListeningChanged(true)
        IVoiceCommandService.instance().setProvider(sdkListeners)
        Logger2.b(TAG, "isWaitingInitCompleted=$isWaitingInitCompleted")

        // Replays a startListening call that arrived while the engine was still initializing.
        if (isWaitingInitCompleted) {
            startListening(currentVoiceCommand)
        }
    }

    @JvmStatic
    fun isActivated(): Boolean {
        // Being blocked only prevents activation; unlike shouldRelease, it does not cause a
        // release.
        val result = !shouldRelease() && !isBlocked()
        Logger2.b(TAG, "result:$result, isBlocked=${isBlocked()}")

        return result
    }

    val isIdleOrStandby: Boolean
        get() = voiceCommandUiController.vcStatus in setOf(VoiceCommandProcess.IDLE, VoiceCommandProcess.STANDBY)

    /**
     * Defaults to JoinMeeting. If the engine is still initializing, the start is only flagged and
     * onModelReady performs it later.
     */
    fun startListening(voiceCommand: VoiceCommandType = VoiceCommandType.JoinMeeting) {
        if (!canListening()) return

        currentVoiceCommand = voiceCommand

        if (SpeechRecognitionService.isInitializing()) {
            Logger2.b(TAG, "waiting init completed")
            isWaitingInitCompleted = true
        } else {
            Logger2.b(TAG, "startListening")
            isWaitingInitCompleted = false
            // Creates the timeout worker lazily before the first listen, so scheduleTimeout has a
            // handler.
            startTimeoutWorker()
            SpeechRecognitionService.startListening(voiceCommand.name)
        }
    }

    fun cancelListening() {
        // Does nothing before the engine is initialized. After cancelling it notifies the SDK
        // listeners, and it releases the recognizer only if a keep condition is now false.
        if (!SpeechRecognitionService.isInitialized()) return

        Logger2.b(TAG, "stop")
        timeoutHandler?.removeCallbacksAndMessages(null)
        isWaitingInitCompleted = false
        SpeechRecognitionService.cancel()
        sdkListeners.getListeners().forEach { it.onStopVoiceCommandSdk() }

        if (shouldRelease()) {
            release()
        }
    }

    /**
     * Unlike cancelListening, this sends no stop notification and never releases.
     */
    fun pauseListening() {
        if (!SpeechRecognitionService.isInitialized()) return

        Logger2.b(TAG, "pause")
        isWaitingInitCompleted = false
        timeoutHandler?.removeCallbacksAndMessages(null)
        SpeechRecognitionService.cancel()
    }

    fun enterStandbyMode(voiceCommandMeetings: ArrayList<MeetingItem>) {
        Logger2.b(TAG, "updateUpcomingList: ${voiceCommandMeetings.size}")
        // The listeners are notified of the meetings even if canListening refuses to start.
        startListening()
        sdkListeners.getListeners().forEach { it.onEnterStandbyMode(voiceCommandMeetings) }
    }

    private fun shouldRelease(): Boolean {
        // True when any of the five keep conditions is false. isLocaleSupported is called again in
        // the log, which may re-apply state only if the locale changed in between.
        val result = (isEnabled && isCompatible && isMicPermissionGranted && isLdSupported && isLocaleSupported()).not()
        Logger2.b(TAG, "=$result, isEnabled=$isEnabled,isLDSupported=$isLdSupported,compatible=$isCompatible,micPermission=$isMicPermissionGranted,isLocaleSupported=${isLocaleSupported()}")

        return result
    }

    private fun canListening(): Boolean {
        val shouldInit = voiceCommandUiController.shouldInitVoiceCommand()
        // The isListening check prevents starting a second session on top of a running one.
        val result = shouldInit && isActivated() && !SpeechRecognitionService.isListening()
        Logger2.b(TAG, "return: $result, shouldInit:$shouldInit")

        return result
    }

    /**
     * Synchronized because it can be reached from the tracker, delegate, flag and connection
     * callbacks. The listener is added before init so that onModelReady reaches this object.
     */
    @Synchronized
    private fun initSpeechRecognitionServiceIfNeed() {
        val needInit = isActivated() && voiceCommandUiController.shouldInitVoiceCommand() && SpeechRecognitionService.needsInit()
        Logger2.b(TAG, "needInit: $needInit")

        if (needInit) {
            val appContext = BaseApplication.getInstance()
            val keywords = appContext.resources.getStringArray(R.array.recognize_brand_keywords).asList()

            SpeechRecognitionService.addListener(this)
            voiceCommandUiController.setBrandKeyword(ArrayList(keywords))
            SpeechRecognitionService.init(appContext, VoiceCommandGrammarBuilder.createGrammars(keywords))
        }
    }

    /**
     * True only attempts initialization, which may still be refused; false always cancels.
     */
    private fun applyListeningState(isEnabled: Boolean) {
        if (isEnabled) {
            initSpeechRecognitionServiceIfNeed()
        } else {
            cancelListening()
        }
    }

    /**
     * Created once and kept until release, so repeated starts reuse the same thread.
     */
    private fun startTimeoutWorker() {
        if (workerThread == null) {
            val thread = HandlerThread("VC_TIMEOUT_WORKER")
            thread.start()
            timeoutHandler = Handler(thread.looper)
            workerThread = thread
        }
    }

    /**
     * Pending delayed tasks are removed before the looper quits.
     */
    private fun stopTimeoutWorker() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null

        workerThread?.quitSafely()
        workerThread = null
    }

    private fun notifyListeningChanged(enabled: Boolean) {
        // Callbacks whose referent has been collected are skipped.
        isVoiceActive = enabled
        if (enabled) {
            callbacks.forEach { it.get()?.onActivated() }
        } else {
            callbacks.forEach { it.get()?.onDeactivated() }
        }
    }

    /**
     * Order: callbacks learn of the deactivation before the engine is released and the worker
     * thread stops.
     */
    private fun release() {
        notifyListeningChanged(false)
        SpeechRecognitionService.release()
        stopTimeoutWorker()
    }

    private fun loadFinalResult() {
        // This guard stops speech end and the timeout task from both requesting a final result for
        // one utterance.
        if (SpeechRecognitionService.isInitialized().not() || isFinalResultRequested) return

        Logger2.b(TAG, "stop listening to get the final result")
        isFinalResultRequested = true
        SpeechRecognitionService.stopListening()

        // Resumes listening with the same command if conditions still allow, so the session
        // continues after the final result.
        if (canListening()) {
            SpeechRecognitionService.startListening(currentVoiceCommand.name)
        }
    }

    private fun scheduleTimeout() {
        // Fires MONITOR_DURATION ms after speech start. If partial text exists by then, a final
        // result is forced even though speech has not ended.
        timeoutHandler?.postDelayed(PartialResultTimeoutTask(), MONITOR_DURATION)
    }

    /**
     * Runs on the worker thread, so loadFinalResult may run off the thread that delivers
     * recognizer callbacks.
     */
    private class PartialResultTimeoutTask : Runnable {
        override fun run() {
            Logger2.a(TAG, "partialResult=$partialResult")

            if (partialResult.isNotBlank()) {
                loadFinalResult()
            }
        }
    }

    fun addCallback(callback: ManagerCallback) {
        // Duplicates are detected with equals on live referents, so the same callback is
        // registered once.
        val hasAdded = callbacks.any { it.get() == callback }

        if (!hasAdded) {
            callbacks.add(WeakReference(callback))
        }
    }

    fun removeCallback(callback: ManagerCallback) {
        callbacks.removeAll { it.get() == callback }
    }

    interface ManagerCallback {
        fun onDeactivated()

        fun onActivated()
    }

    /**
     * isHost selects which stored setting onSettingUpdate reads, matching initialize.
     */
    private class VoiceCommandDelegate(private val isHost: Boolean) : VoiceCommandDelegateAdapter() {
        override fun onMicPermissionUpdate() {
            Logger2.b(TAG, "onMicPermissionUpdate: ")

            applyListeningState(isMicPermissionGranted)
        }

        override fun onVoiceCommandInit() {
            Logger2.b(TAG, "init")
            initSpeechRecognitionServiceIfNeed()
        }

        override fun onSettingUpdate() {
            val isEnabled = if (isHost) {
                voiceCommandUiController.hostGetVoiceCommandSetting()
            } else {
                voiceCommandUiController.clientGetVoiceCommandSetting()
            }

            setEnabled(isEnabled)
            Logger2.b(TAG, "isToggleEnabled: $isEnabled")
        }

        override fun notifyVoiceCommandStatus(process: VoiceCommandProcess?, param: String?) {
            Logger2.b(TAG, "notifyVoiceCommandStatus: $process, param.isEmpty:${param.isNullOrBlank()}")

            // A null process matches neither state, so the deferred toggle stays pending.
            if (setOf(VoiceCommandProcess.IDLE, VoiceCommandProcess.STANDBY).contains(process)) {
                pendingCommand?.run()
                pendingCommand = null
            }
        }
    }

    private const val TAG = "VoiceCommandManager"
    /**
     * Milliseconds from speech start until a final result is forced.
     */
    private const val MONITOR_DURATION: Long = 3000
}
