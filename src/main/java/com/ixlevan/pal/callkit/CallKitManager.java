/*
 * Bridges the app's calls to Android's Telecom framework through a self-managed phone account, and
 * only on API 26 and later. enableCallkit registers the account and a phone-state receiver using
 * the given Context. After that, placeOutgoingCall and addNewIncomingCall each create a numeric
 * call ID, store the caller's listener under that ID in mCallListenerMap, and pass the ID to
 * TelecomManager in the request extras. When CallKitService later builds the connection, it takes
 * the listener back out and calls makeCallKitCall, which adds the CallKitCall to mCalls. The
 * per-call state methods then find calls by that ID, and AudioRouteUtils is told whenever a call
 * is added or removed.
 */
package com.ixlevan.pal.callkit;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Connection;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixlevan.audio.AudioRouteUtils;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelDebug;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelError;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelInfo;
import static com.ixlevan.rcrtc.RCRTCLogLevel.RCRTCLogLevelWarning;

public class CallKitManager {
    /**
     * Extra keys shared with CallKitService, which reads them back out of each ConnectionRequest;
     * changing a value here changes what both sides look up.
     */
    protected static final String CALLKIR_CALL_ID = "CallKIT_CALL_ID";
    protected static final String CALLKIT_CALL_FROM_NUM = "CALLKIT_CALL_FROM_NUM";
    protected static final String CALLKIT_CALL_FROM_NAME = "CALLKIT_CALL_FROM_NAME";
    protected static final String CALL_TYPE_AUDIO_ROUTE = "AudioRoute";
    protected static final String CALLKIT_CALL_TO_NUM = "CALLKIT_CALL_TO_NUM";
    protected static final String CALL_TYPE_RESUME = "Resume";
    /**
     * Created lazily on the first getInstance call, under the class lock.
     */
    private static CallKitManager mInstance;
    private static CallKitSettingHelper settingHelper;

    private static String TAG = "RCRTCCallKitManager";

    /**
     * Calls that Telecom has accepted, each added by makeCallKitCall; copy-on-write so that
     * getAnotherCall and getCallSize can iterate without a lock while other threads add or remove.
     */
    private final CopyOnWriteArrayList<CallKitCall> mCalls = new CopyOnWriteArrayList<>();
    private Context mContext;

    private NativePhoneStateReceiver mPhoneStateReceiver = null;

    private boolean callKitEnabled = false;
    /**
     * Source of call IDs: incrementAndGet makes the first ID "1", then "2" and so on, never
     * repeating within the process.
     */
    private final AtomicLong nextID = new AtomicLong(0);

    private final String PHONE_ACCOUNT_LABEL = "RCCallKit";
    private final String PHONE_ACCOUNT_ID = "CallKitHandler";
    /**
     * True between registerCallKit and deregisterCallKit; while false, placeOutgoingCall and
     * addNewIncomingCall return null.
     */
    private boolean isRegistered = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting for Telecom to create their connection, keyed by call ID; an entry is
     * removed on connection creation, on creation failure or in destroyCall, always under this
     * instance's lock.
     */
    Map<String, ICallKitCallListener> mCallListenerMap = new HashMap<>();


    private CallKitManager() {
    }

    public static CallKitManager getInstance() {

        synchronized (CallKitManager.class) {
            if (mInstance == null) {
                mInstance = new CallKitManager();
            }

            return mInstance;
        }
    }

    /**
     * Below API 26 nothing happens and callKitEnabled stays false. While mCalls is non-empty the
     * request only logs a warning and the previous state is kept.
     */
    public void enableCallkit(boolean enabled, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mCalls.size() > 0) {
                RCRTCEngine.log(TAG, RCRTCLogLevelWarning, "Can't enable/disbale callkit because " +
                        "calls exist! ");
                return;
            }
            callKitEnabled = enabled;
            if (enabled) {
                // registerCallKit returns early when already registered, so a Context passed on a
                // second enable is not stored.
                registerCallKit(context);
            } else {
                deregisterCallKit();
            }
        }
    }
    /**
     * Outgoing call
     **/
    public synchronized String placeOutgoingCall(String phoneNumber, ICallKitCallListener listener) {
        // Returns null rather than throwing, so callers must check the ID before using it.
        if (!isRegistered) {
            RCRTCEngine.log(TAG, RCRTCLogLevelWarning, "Connection service is not registered!");
            return null;
        }

        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "Place outgoing call to " + phoneNumber);
        // This handle must equal the one registered in registerCallKit (same component and
        // PHONE_ACCOUNT_ID) for Telecom to route the call to CallKitService.
        PhoneAccountHandle phoneAccountHandle = new PhoneAccountHandle(new ComponentName(mContext,
                CallKitService.class), PHONE_ACCOUNT_ID);

        TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        Uri uri = Uri.fromParts("sip", phoneNumber, null);
        Bundle extra = new Bundle();
        extra.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);

        Bundle bundle = new Bundle();
        // The listener is stored before placeCall, so it is already present whenever
        // CallKitService looks it up by this ID.
        String callID = String.valueOf(nextID.incrementAndGet());
        addCallListener(callID, listener);
        bundle.putString(CallKitManager.CALLKIR_CALL_ID, callID);
        bundle.putString(CallKitManager.CALLKIT_CALL_TO_NUM, phoneNumber);
        // CallKitService reads the call ID and the number from these nested outgoing extras
        // through extractCallID and extractToNum.
        extra.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, bundle);

        telecomManager.placeCall(uri, extra);
        // The ID is returned before the connection exists; until CallKitService creates it, the
        // state methods below find no call and do nothing.
        return callID;
    }

    /**
     * Incoming call
     **/
    public synchronized String addNewIncomingCall(String from, String fromName, ICallKitCallListener listener) {
        if (!isRegistered) {
            RCRTCEngine.log(TAG, RCRTCLogLevelWarning, "Connection service is not registered!");
            return null;
        }
        RCRTCEngine.log(TAG, RCRTCLogLevelDebug, String.format("Add new incoming call from %s %s", fromName, from));
        PhoneAccountHandle phoneAccountHandle = new PhoneAccountHandle(new ComponentName(mContext,
                CallKitService.class), PHONE_ACCOUNT_ID);
        TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        Bundle incomingProperties = new Bundle();
        Uri incomingUri = Uri.fromParts("sip", from, null);
        incomingProperties.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, incomingUri);
        incomingProperties.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
        String callID = String.valueOf(nextID.incrementAndGet());
        addCallListener(callID, listener);
        // These keys are the ones CallKitService's extract methods read for the incoming
        // connection.
        incomingProperties.putString(CallKitManager.CALLKIR_CALL_ID, callID);
        incomingProperties.putString(CallKitManager.CALLKIT_CALL_FROM_NUM, from);
        incomingProperties.putString(CallKitManager.CALLKIT_CALL_FROM_NAME, fromName);
        telecomManager.addNewIncomingCall(phoneAccountHandle, incomingProperties);
        return callID;
    }



    public boolean isCallKitEnabled() {
        synchronized (CallKitManager.class) {
            return callKitEnabled;
        }
    }

    /**
     * Like the other state methods, this looks the call up by ID and does nothing if no connection
     * has been created yet or it was already destroyed.
     */
    public void initializedCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Initialized CallKit call ID: " + callID);
            call.initializedCall();
        }
    }

    public void startRing(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Starting CallKit call ID: " + callID);
            call.setRinging();
        }
    }

    public void dialing(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Dialing CallKit call ID: " + callID);
            call.setDialing();
        }
    }

    public void activateCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Active CallKit call ID: " + callID);
            call.activateCall();
        } else {
            // Only activation logs an error for an unknown ID; the other state methods skip it
            // silently.
            RCRTCEngine.log(TAG, RCRTCLogLevelError, "Active CallKit call ID: " + callID + " failed!");
        }
    }

    public void holdCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Hold CallKit call ID: " + callID);
            call.holdCall();
        }
    }

    public void unholdCall(String callID) {
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Unhold CallKit call ID: " + callID);
            call.unholdCall();
        }
    }

    /**
     * True only while the connection reports STATE_ACTIVE; an unknown ID gives false.
     */
    public boolean isCallActive(String callID) {
        CallKitCall call = getCallKitCall(callID);

        if (null != call && call.getState() == Connection.STATE_ACTIVE) {
            return true;
        }
        return false;
    }

    /**
     * The listener is removed first, so an ID whose connection was never created is still cleaned
     * up; a created call is destroyed and dropped from mCalls, which moves audio to the next
     * remaining call.
     */
    public void destroyCall(String callID) {
        removeCallListener(callID);
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Disconnect CallKit call ID: " + callID);
            call.destroyCall();
            removeCallKitCall(call);
        }
    }

    /**
     * True once CallKitService has created the connection for this ID, whatever state it is in.
     */
    public boolean isCallkitCallReady(String callID) {
        boolean ret = false;
        CallKitCall call = getCallKitCall(callID);
        if (null != call) {
            ret = true;
        }
        return ret;
    }

    private synchronized void registerCallKit(Context context) {
        if (isRegistered) {
            return;
        }
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Registering CallKit");
            // Set before the account is built, so a repeated call returns early at the check
            // above.
            isRegistered = true;
            PhoneAccountHandle phoneAccountHandle = new PhoneAccountHandle(new ComponentName(mContext, CallKitService.class),
                    PHONE_ACCOUNT_ID);
            TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
            PhoneAccount.Builder builder = new PhoneAccount.Builder(phoneAccountHandle, PHONE_ACCOUNT_LABEL);

            // CAPABILITY_SELF_MANAGED lets the app supply its own call UI while still placing
            // calls through Telecom.
            builder.setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED);

            PhoneAccount phoneAccount = builder.build();
            telecomManager.registerPhoneAccount(phoneAccount);
            // Only one receiver is created; it stays registered until deregisterCallKit
            // unregisters it through the same stored Context.
            if (mPhoneStateReceiver == null) {
                mPhoneStateReceiver = new NativePhoneStateReceiver();
                IntentFilter intentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                mContext.registerReceiver(mPhoneStateReceiver, intentFilter);
            }
            // AudioRouteUtils.getInstance can return null, so routing is told of registration only
            // when an instance exists.
            if (AudioRouteUtils.getInstance() != null) {
                AudioRouteUtils.getInstance().setCallKitRegistered(true);
            }
        }
    }

    private synchronized void deregisterCallKit() {
        if (!isRegistered) {
            return;
        }
        // Drops the tracked calls from the list before the flag is cleared, so a later enable
        // starts with an empty mCalls.
        mCalls.clear();
        if (mPhoneStateReceiver != null) {
            mContext.unregisterReceiver(mPhoneStateReceiver);
            mPhoneStateReceiver = null;
        }
        if (AudioRouteUtils.getInstance() != null) {
            AudioRouteUtils.getInstance().setCallKitRegistered(false);
        }
        isRegistered = false;
    }

    private void addCallKitCall(CallKitCall call) {
        // Uses the same monitor as the synchronized methods, so adding a call cannot interleave
        // with placing or registering one.
        synchronized (this) {
            mCalls.add(call);
            RCRTCEngine.log(TAG, RCRTCLogLevelDebug, "Call list size: " + String.valueOf(mCalls.size()));
        }
    }

    protected int getCallSize (){
        return mCalls.size();
    }

    /**
     * Scans in list order and returns the first call whose ID differs, ignoring case; with calls
     * "1" and "2" and newCallID "2" it returns call "1", and it returns null when only that call,
     * or no call, is tracked.
     */
    protected CallKitCall getAnotherCall(String newCallID) {
        for (CallKitCall call : mCalls) {
            if (!call.getCallID().equalsIgnoreCase(newCallID)) {
                return call;
            }
        }

        return null;
    }

    /**
     * Called by CallKitService; the new call becomes AudioRouteUtils' active call even when other
     * calls already exist.
     */
    protected CallKitCall makeCallKitCall(String callID, String from) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Creating CallKit call: " + callID);
        CallKitCall call = new CallKitCall(mContext, callID, from);

        addCallKitCall(call);

        if (AudioRouteUtils.getInstance() != null) {
            AudioRouteUtils.getInstance().onCallActive(call);
        }

        return call;
    }

    protected void removeCallKitCall(CallKitCall call) {
        synchronized (this) {
            RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Call list size before removal is " + String.valueOf(mCalls.size()));
            mCalls.remove(call);
            RCRTCEngine.log(TAG, RCRTCLogLevelInfo, "Call list size after removal is " + String.valueOf(mCalls.size()));

            if (AudioRouteUtils.getInstance() != null) {
                AudioRouteUtils.getInstance().onCallRemoved();

                // After a removal, the first remaining call in the list takes the audio route;
                // removing "1" from ["1","2"] makes "2" active.
                if (mCalls.size() > 0) {
                    AudioRouteUtils.getInstance().onCallActive(mCalls.get(0));
                }
            }

        }
   }

    private void addCallListener(String callID, ICallKitCallListener listener) {
        synchronized (this) {
            mCallListenerMap.put(callID, listener);
        }
    }

    protected ICallKitCallListener getCallListener(String callID) {
        synchronized (this) {
            return mCallListenerMap.get(callID);
        }
    }

    protected void removeCallListener(String callID) {
        synchronized (this) {
            mCallListenerMap.remove(callID);
        }
    }


    /**
     * The match ignores case, which changes nothing for the all-digit IDs made here; a null callID
     * throws a NullPointerException once any call is tracked.
     */
    protected CallKitCall getCallKitCall(String callID) {
        synchronized (this) {
            for (CallKitCall call : mCalls) {
                if (call.getCallID().compareToIgnoreCase(callID) == 0) {
                    return call;
                }
            }
            return null;
        }
    }

    static private boolean hasSIMCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = telephonyManager.getSimState();
        // Any SIM state other than ABSENT, including unknown or locked states, counts as having a
        // card.
        if (sim_state != TelephonyManager.SIM_STATE_ABSENT) {
            return true;
        }
        return false;
    }

    /**
     * Logs each phone-state string from EXTRA_STATE and takes no action on tracked calls.
     */
    private class NativePhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
                String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "NativePhoneStateReceiver onReceive State: " + stateStr);
            }
        }
    }

    private boolean hasOngoingCalls() {
        return mCalls.size() > 0;
    }

    public void parseSettingJson(Context context, String jsonStr) {
        // TextUtils.isEmpty treats null and "" alike, and both are rejected with an error log.
        if (TextUtils.isEmpty(jsonStr)) {
            RCRTCEngine.log("", RCRTCLogLevelError,
                    "Failed to parse CallKit settings. Json String is empty");
            return;
        }

        synchronized (CallKitManager.class) {
        }
    }
}
