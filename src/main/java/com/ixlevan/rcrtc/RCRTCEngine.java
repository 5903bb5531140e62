/*
 * Wraps the native call engine behind a process-wide singleton. The singleton loads the native
 * library, sets up the platform and media layers, creates the engine with its observers, and
 * forwards settings, lifecycle events and account creation to it. sharedInstance must run first:
 * its first call builds the singleton and creates the underlying Engine, and later calls only swap
 * listeners. Many instance methods skip their work while the engine is null. The static log method
 * routes messages from any class to the current log listener.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.media.MediaModulePal;
import com.ixlevan.pal.RCRTCPal;
import com.ixlevan.pal.RtcPalBundleImpl;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rtc.Account;
import com.ixlevan.rtc.AccountInfo;
import com.ixlevan.rtc.AudioRoute;
import com.ixlevan.rtc.CrashType;
import com.ixlevan.rtc.Engine;
import com.ixlevan.rtc.PlatformType;

import java.lang.ref.WeakReference;

import org.webrtc.Logging;

/**
 * @brief RCRTC Engine
 */
public class RCRTCEngine {
    // load the native RCRTC library
    static {
        // Runs once when the class is first loaded, so the native library is in place before any
        // instance exists; if the library cannot be found, class loading fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("rcrtc");
    }
    private String                     TAG = getClass().getSimpleName();
    private Context                    mContext;
    private EngineObserverImpl         mEngineObserver;
    private LogObserverImpl            mLogObserver;
    /**
     * Both listeners are held weakly, so callers must keep their own strong references; once a
     * caller drops its reference, get() returns null and log() silently drops messages.
     */
    WeakReference<IRCRTCEngineListener> mEngineListener;
    WeakReference<IRCRTCLogListener>    mLogListener;
    /**
     * Stays null until init() creates it, which is what the null checks in the setters and
     * lifecycle methods guard against.
     */
    public  Engine                     mEngine;
    private Handler                    mHandler;
    /**
     * Set by createAccountWithListener to the most recently created account; each call replaces
     * the previous value.
     */
    private RCRTCAccount               mRCRTCAccount = null;

    // singleton object
    private static RCRTCEngine         sSingleton;

    /**
     * Protected so instances normally come from sharedInstance; it wires the observers, the
     * main-looper handler and the listener references but does not create the native engine, which
     * init() does.
     */
    protected RCRTCEngine(Context context, IRCRTCEngineListener engineListener, IRCRTCLogListener logListener) {
        this.mContext =       context;
        this.mHandler =       new Handler(Looper.getMainLooper());
        this.mEngineObserver = new EngineObserverImpl(this);
        this.mLogObserver =    new LogObserverImpl(this);
        this.mEngineListener = new WeakReference<IRCRTCEngineListener>(engineListener);
        this.mLogListener =    new WeakReference<IRCRTCLogListener>(logListener);
    }

    /**
     * Returns null until sharedInstance has run, and again after forceTerminate clears the
     * singleton.
     */
    public static synchronized RCRTCEngine getInstance() {
        return sSingleton;
    }

   //init PAL and MediaModulePAL
    public static synchronized void InitPAL(Context context) {
        RCRTCPal.initialize(context);
        MediaModulePal.init(context);
    }
    /**
     * Unlike the one-argument form, this also replaces the singleton's log listener, so the
     * singleton must already exist when it is called.
     */
    public static synchronized void InitPAL(Context context, IRCRTCLogListener logListener) {
        RCRTCPal.initialize(context);
        MediaModulePal.init(context);
        sSingleton.mLogListener =    new WeakReference<IRCRTCLogListener>(logListener);
    }

    /**
     * The first call initializes the platform layers, builds the singleton, creates the engine and
     * touches CallKitManager so its singleton exists. Later calls ignore context and appName and
     * replace the listeners and level only when both listeners are non-null and the level is not
     * None; for example, a later call with a null logListener returns the existing instance
     * unchanged.
     */
    public static synchronized RCRTCEngine sharedInstance(Context context, String appName,
                                                          IRCRTCEngineListener engineListener,
                                                          IRCRTCLogListener logListener,
                                                          RCRTCLogLevel logLevel) {
        // Init PAL layer
        if (null == sSingleton) {
            InitPAL(context);
            sSingleton = new RCRTCEngine(context, engineListener, logListener);
            sSingleton.setLogLevel(logLevel);
            sSingleton.init(appName);
            CallKitManager.getInstance();
        } else {
            if (engineListener != null && logListener != null && logLevel != RCRTCLogLevel.RCRTCLogLevelNone) {
                RCRTCEngine.log(RCRTCEngine.class.getSimpleName(), RCRTCLogLevel.RCRTCLogLevelInfo,
                        String.format("Update RCRTCEngine engineListener logListener logLevel"));
                sSingleton.mEngineListener = new WeakReference<IRCRTCEngineListener>(engineListener);
                sSingleton.mLogListener = new WeakReference<IRCRTCLogListener>(logListener);
                sSingleton.setLogLevel(logLevel);
            }
        }
        return sSingleton;
    }

    /**
     * Creates the native engine, routing engine and log callbacks through the observers built in
     * the constructor, with the verbose level passed at creation.
     */
    public void init(String appName) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
            String.format("init RCRTC engine"));
        mEngine = Engine.createWithObserver(
            mEngineObserver,
            appName,
            mLogObserver,
            LogObserverImpl.convertFromRCRTCLogLevel(RCRTCLogLevel.RCRTCLogLevelVerbose),
            PlatformType.ANDROID);
    }

    /**
     * terminate the engine
     */
    public void terminate() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "terminate RCRTC engine");
        // Unlike forceTerminate, this leaves the singleton in place.
        if (null != mEngine) {
            mEngine.terminate();
        }
    }

    /**
     * force release the engine and clear the singleton
     */
    public void forceTerminate() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "force terminate RCRTC engine");
        if (null != mEngine) {
            mEngine.forceTerminate();
        }
        // Clearing the singleton makes getInstance return null and lets the next sharedInstance
        // call build a fresh engine; log() drops messages until then.
        sSingleton = null;
    }

    public void enableCallkit(boolean enable) {
        // Delegates to the CallKitManager singleton and passes along the context stored at
        // construction.
        CallKitManager.getInstance().enableCallkit(enable, mContext);
    }

    public boolean isCallkitEnable() {
        return false;
    }

    /**
     *
     * Create a RCRTC account bound to the given listener
     * @param rcrtcAccountInfo
     * @param accountListener
     * @return RCRTCAccount
     */
    public RCRTCAccount createAccountWithListener(RCRTCAccountInfo rcrtcAccountInfo, IRCRTCAccountListener accountListener) {
        // Requires init to have run, since mEngine is dereferenced without a check. The account's
        // own observer is registered with the engine, so account events reach the listener set
        // here; a null info leaves the account without a token, user agent or codec.
        RCRTCAccount rcrtcAccount = new RCRTCAccount(mContext);
        rcrtcAccount.setAccountListener(accountListener);
        Account account = mEngine.createAccount(rcrtcAccount.mAccountObserver);
        if(rcrtcAccountInfo != null)
            account.setAccountInfo(new AccountInfo(rcrtcAccountInfo.getToken(), rcrtcAccountInfo.getUserAgent(), rcrtcAccountInfo.getCodec()));
        rcrtcAccount.setAccount(account);
        mRCRTCAccount = rcrtcAccount;
        return rcrtcAccount;
    }

    public void enterForeground(){
        // Forwarded only once the engine exists; before init both methods do nothing.
        if(mEngine != null){
            mEngine.enterForeground();
        }
    }
    public void enterBackground(){
        if(mEngine != null){
            mEngine.enterBackground();
        }
    }

    public void setUseRestCallControl(boolean useRestCallControl){
        if(mEngine != null) {
            mEngine.setUseRestCallControl(useRestCallControl);
        }
    }

    /*
     * helper function to compare str
     */
    private boolean configIs(String line, String config) {
        return line.equalsIgnoreCase(config);
    }

    /** pass a local json string as media setting to the engine
     *
     * @param json
     */
    public void parseMediaSettingJson(String json) {
        // The JSON string is handed to the engine as is; mEngine is used without a null check, so
        // this must follow init.
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Init media setting json:  %s", json));
        mEngine.setMediaSetting(json);
    }

    public boolean isAudioRecordActivated() {
        // Reads the state from the platform bundle's audio manager rather than from the engine, so
        // the result does not depend on mEngine.
        return RtcPalBundleImpl.getInstance(mContext).getAudioManagerProvider().isAudioRecordActivated();
    }

    private void setLogLevel(RCRTCLogLevel logLevel) {
        if (null != mEngine) {
            // Converts the wrapper enum to the engine's level type; a call made while mEngine is
            // null changes nothing.
            mEngine.setLogLevel(LogObserverImpl.convertFromRCRTCLogLevel(logLevel));
        }
    }

    public void setDisableLogging(boolean disable) {
        if (null != mEngine) {
            mEngine.setDisableLogging(disable);
        }
    }

    public void enableAudioFullBandwidth(boolean enable) {
        if (null != mEngine) {
            mEngine.enableAudioFullBandwidth(enable);
        }
    }

    /*
     * Change audio route in media engine
     */
    public static void setAudioRoute(AudioRoute audioRoute) {
        // Static so callers need no instance; it does nothing when there is no singleton or no
        // engine.
        RCRTCEngine rcrtcEngine = RCRTCEngine.sSingleton;
        if (null != rcrtcEngine && null != rcrtcEngine.mEngine) {
            rcrtcEngine.mEngine.setAudioRoute(audioRoute);
        }
    }

    /*
     * print out log
     */
    public static void log(String tag, RCRTCLogLevel rcrtcLevel, String loginfo) {
        // The three checks cover a missing singleton, a missing listener reference and a listener
        // that has already been collected; in each case the message is dropped. The last argument
        // passed to onLog is always empty.
        if (null != RCRTCEngine.sSingleton &&
                null != RCRTCEngine.sSingleton.mLogListener &&
                null != RCRTCEngine.sSingleton.mLogListener.get()) {
            RCRTCEngine.sSingleton.mLogListener.get().onLog(loginfo, rcrtcLevel, tag, "");
        }
    }
    /**
     * trigger a crash of the given type
     * @param type
     */
    public void manualCrash(CrashType type) {
        mEngine.manualCrash(type);
    }

    /**
     * enable or disable incoming invites in the engine
     *
     * @param enable
     */
    public void enableIncomingInvite(boolean enable) {
        if(mEngine != null) {
            mEngine.enableIncomingInvite(enable);
        }
    }

    public void enableWebRTCLogToDebugOutput() {
        // Turns on WebRTC's own verbose logging to the debug output, independent of the engine and
        // of the RCRTC log listener.
        Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
    }

}
