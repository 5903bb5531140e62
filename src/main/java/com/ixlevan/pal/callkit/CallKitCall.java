/*
 * Represents one self-managed Telecom call and connects it to the RTC engine. Telecom callbacks
 * such as answer, reject, hold, unhold and disconnect are logged, passed to the framework, and
 * then forwarded to the ICallKitCallListener. That listener must be set through setCallListener
 * before any of these callbacks arrive. Audio routing runs both ways: setAudioRoute and
 * chooseBluetoothDevice turn engine requests into Telecom routes. In the other direction,
 * onCallAudioStateChanged records the route Telecom reports, refreshes the four has* flags from
 * the supported-route mask, and publishes the mapped route, route set and Bluetooth names to
 * AudioRouteUtils. The engine moves the call between states with initializedCall, activateCall,
 * holdCall, unholdCall and destroyCall.
 */
package com.ixlevan.pal.callkit;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.ixlevan.audio.AudioRouteUtils;
import com.ixlevan.audio.AudioRouteProvider;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.util.HashSet;
import java.util.Set;

public class CallKitCall extends Connection implements AudioRouteProvider {

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = "RCRTC" + this.getClass().getSimpleName();
    protected Context mContext;
    protected String mCallID;
    protected String mCallNum;
    protected ICallKitCallListener mListener;
    /**
     * Raw CallAudioState route bits from the last onCallAudioStateChanged. Until that first
     * callback the value is 0, which getCurrentAudioRoute maps to NONE and logs as an error.
     */
    protected int mCurrentAudioRoute;

    /**
     * Route availability flags taken from the supported-route mask. setAudioRoute and
     * onCallAudioStateChanged rewrite all four, and getAllRoutes and getCurrentAudioRoute read
     * them.
     */
    protected boolean hasBluetooth;
    protected boolean hasWiredHeadset;
    protected boolean hasEarpiece;
    protected boolean hasSpeaker;
    protected boolean mIsIncoming = false;

    public CallKitCall(Context context, String callID, String callNum) {
        mContext = context;
        mCallID = callID;
        mCallNum = callNum;
        // Marks the call as self-managed, so the app's own UI handles it rather than the system
        // dialer; the call starts in the initializing state.
        setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        setConnectionCapabilities(getConnectionProperties() |
                Connection.CAPABILITY_HOLD |
                Connection.CAPABILITY_SUPPORT_HOLD |
                Connection.CAPABILITY_MUTE);
        setAudioModeIsVoip(true);
        setInitializing();
    }

    public String getCallID() {
        return mCallID;
    }

    /**
     * Null or empty names are ignored, which leaves any earlier caller name in place.
     */
    public void setDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            setCallerDisplayName(name, TelecomManager.PRESENTATION_ALLOWED);
        }
    }

    /**
     * Wraps the address in a sip: URI; null or empty addresses are ignored.
     */
    public void setCallAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            Uri uri = Uri.fromParts("sip", address, null);
            setAddress(uri, TelecomManager.PRESENTATION_ALLOWED);
        }
    }

    /**
     * Stores the listener and signals readiness at once, so callListener must not be null.
     */
    public void setCallListener(ICallKitCallListener callListener) {
        mListener = callListener;
        callListener.onCallkitReady();
    }

    @Override
    public void setAudioRoute(AudioRouteUtils.AudioRoute2 audioRoute) {
        // convert AudioRoute2 to route id
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Callkit set audio route: " + audioRoute.toString());
        // The supported routes are re-read from the current audio state instead of relying on the
        // last callback. A request is honored only when that route is supported; anything else,
        // including BUILT_IN_SPEAKER or NONE, goes to the speaker. Example: asking for HEADPHONE
        // with a mask of EARPIECE | SPEAKER (0x9) leaves hasWiredHeadset false, so ROUTE_SPEAKER
        // is chosen.
        synchronized (this) {
            int routes = this.getCallAudioState().getSupportedRouteMask();
            hasBluetooth = (routes & CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH;
            hasWiredHeadset = (routes & CallAudioState.ROUTE_WIRED_HEADSET) == CallAudioState.ROUTE_WIRED_HEADSET;
            hasEarpiece = (routes & CallAudioState.ROUTE_EARPIECE) == CallAudioState.ROUTE_EARPIECE;
            hasSpeaker = (routes & CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER;
            int routeID;
            if (hasBluetooth && (audioRoute == AudioRouteUtils.AudioRoute2.BLUETOOTH)) {
                routeID = CallAudioState.ROUTE_BLUETOOTH;
            } else if (hasWiredHeadset && (audioRoute == AudioRouteUtils.AudioRoute2.HEADPHONE)) {
                routeID = CallAudioState.ROUTE_WIRED_HEADSET;
            } else if (hasEarpiece && (audioRoute == AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER)) {
                routeID = CallAudioState.ROUTE_EARPIECE;
            } else {
                routeID = CallAudioState.ROUTE_SPEAKER;
            }
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Callkit Switch audio route to " + CallAudioState.audioRouteToString(routeID));
            // Calls the Connection overload that takes an int route, not this method.
            this.setAudioRoute(routeID);
        }
    }

    /**
     * Picks the first supported device whose name equals deviceName exactly; if none matches,
     * nothing changes. deviceName must not be null, because equals is called on it.
     */
    public void chooseBluetoothDevice(String deviceName) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Callkit choose bluetooth device: " + deviceName);
        synchronized (this) {
            for (BluetoothDevice btDevice: this.getCallAudioState().getSupportedBluetoothDevices()) {
                if (deviceName.equals(btDevice.getName())) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "Change audio route to  bluetooth device: " + btDevice.getName());
                    this.requestBluetoothAudio(btDevice);
                    break;
                }
            }
        }
    }

    @Override
    public Set<String> getBluetoothDeviceList() {
        return getSupportBluetooth();
    }

    @Override
    public Set<AudioRouteUtils.AudioRoute2> getAvailableRoutes() {
        return getAllRoutes();
    }

    @Override
    public String getActiveBluetoothName() {
        // Returns null when no Bluetooth device is active, which is always the case below API 28.
        BluetoothDevice device = getActiveBluetooth();
        if (device != null) {
            return device.getName();
        } else {
            return null;
        }
    }

    @Override
    public AudioRouteUtils.AudioRoute2 getCurrentRoute() {
        return getCurrentAudioRoute();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState state) {
        /*
            int ROUTE_EARPIECE = 0x00000001;
            int ROUTE_BLUETOOTH = 0x00000002;
            int ROUTE_WIRED_HEADSET = 0x00000004;
            int ROUTE_SPEAKER = 0x00000008;
        */
        super.onCallAudioStateChanged(state);

        // The route and the flags are stored first because getCurrentAudioRoute and getAllRoutes,
        // called further down, read them.
        mCurrentAudioRoute = state.getRoute();
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onCallAudioStateChanged call ID: " + mCallID + " " + "current route: " + CallAudioState.audioRouteToString(mCurrentAudioRoute));

        int supportedRouteMask = state.getSupportedRouteMask();
        hasBluetooth = (supportedRouteMask & CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH;
        hasWiredHeadset = (supportedRouteMask & CallAudioState.ROUTE_WIRED_HEADSET) == CallAudioState.ROUTE_WIRED_HEADSET;
        hasEarpiece = (supportedRouteMask & CallAudioState.ROUTE_EARPIECE) == CallAudioState.ROUTE_EARPIECE;
        hasSpeaker = (supportedRouteMask & CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER;
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelInfo,
                "hasEarpiece: " + (hasEarpiece ? "Yes" : "No")
                + " hasSpeaker: " + (hasSpeaker ? "Yes" : "No")
                + " hasBluetooth: " + (hasBluetooth ? "Yes" : "No")
                + " hasWiredHeadset: " + (hasWiredHeadset ? "Yes" : "No"));

        AudioRouteUtils.AudioRoute2 currentRoute = getCurrentAudioRoute();
        String bluetoothName = null;
        Set<String> supportBluetoothNames = new HashSet<String>();
        // Before API 28 CallAudioState exposes no Bluetooth device details, so the name "unknown"
        // is reported both as the active device and as the only supported device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BluetoothDevice activeBtDevice = getActiveBluetooth();
            String btDeviceName = (activeBtDevice !=  null) ? activeBtDevice.getName() : null;
            bluetoothName = btDeviceName;
            supportBluetoothNames = getSupportBluetooth();
        } else {
            bluetoothName = "unknown";
            supportBluetoothNames.add("unknown");
        }
        // getAllRoutes builds this set from the flags refreshed above.
        Set<AudioRouteUtils.AudioRoute2> disabledRoutes = getAllRoutes();
        AudioRouteUtils.getInstance().notifyRouteChanged(currentRoute, disabledRoutes, supportBluetoothNames, bluetoothName);
    }

    /**
     * Locks on the call, as setAudioRoute does. Returns null below API 28 or when no audio state
     * exists yet.
     */
    public BluetoothDevice getActiveBluetooth() {
        synchronized (this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CallAudioState state = getCallAudioState();
                if (state != null) {
                    return state.getActiveBluetoothDevice();
                }
            }
        }
        return null;
    }

    @Override
    public void onStateChanged(int state) {

        /*STATE_INITIALIZING = 0;
        STATE_NEW = 1;
        STATE_RINGING = 2;
        STATE_DIALING = 3;
        STATE_ACTIVE = 4;
        STATE_HOLDING = 5;
        STATE_DISCONNECTED = 6;
        STATE_SELECT_PHONE_ACCOUNT = 7;*/
        super.onStateChanged(state);
        // stateToString is the framework helper that turns a Connection state into its name.
        final String icsVerboseStateSubStage = String.format("CallKit call ID: %s state: %s", mCallID, stateToString(state));
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, icsVerboseStateSubStage);
    }

    @Override
    public void onPlayDtmfTone(char c) {
        super.onPlayDtmfTone(c);
    }

    @Override
    public void onStopDtmfTone() {
        super.onStopDtmfTone();
    }

    /**
     * The steps run in this order: the call leaves CallKitManager, Telecom is told of a local
     * disconnect, the connection is destroyed, and only then is the listener notified.
     */
    protected void onCallDisconnect() {
        CallKitManager.getInstance().removeCallKitCall(this);
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        destroy();
        mListener.onDisconnect();
    }

    @Override
    public void onDisconnect() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onDisconnect() callID: " + mCallID);
        super.onDisconnect();
        onCallDisconnect();
    }

    @Override
    public void onSeparate() {
        super.onSeparate();
    }

    @Override
    public void onAbort() {
        super.onAbort();
    }

    @Override
    public void onHold() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onHold() call ID: " + mCallID);

        super.onHold();
        // The listener hears of the hold only after super has run, so mListener must already be
        // set.
        mListener.onHold();
    }

    @Override
    public void onUnhold() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onUnhold() call ID: " + mCallID);
        super.onUnhold();
        mListener.onUnhold();

    }

    @Override
    public void onAnswer() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onAnswer callID: " + mCallID);
        super.onAnswer();
        mListener.onAnswer();
    }

    @Override
    public void onReject() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onReject call ID: " + mCallID);
        super.onReject();
        mListener.onReject();
    }

    @Override
    public void onReject(String replyMessage) {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "onReject with message call ID: " + mCallID);
        // Unlike onReject(), only super runs here; the listener is not notified.
        super.onReject(replyMessage);
    }

    @Override
    public void onPostDialContinue(boolean proceed) {
        super.onPostDialContinue(proceed);
    }

    @Override
    public void onPullExternalCall() {
        super.onPullExternalCall();
    }

    @Override
    public void onCallEvent(String event, Bundle extras) {
        super.onCallEvent(event, extras);
    }

    @Override
    public void onExtrasChanged(Bundle extras) {
        super.onExtrasChanged(extras);
    }

    @Override
    public void onShowIncomingCallUi() {
        super.onShowIncomingCallUi();
    }

    @Override
    public void sendConnectionEvent(String event, Bundle extras) {
        super.sendConnectionEvent(event, extras);
    }

    /**
     * Ends the call with a remote cause. Unlike onCallDisconnect, it neither removes the call from
     * CallKitManager nor notifies the listener.
     */
    public void destroyCall() {
        setDisconnected(new DisconnectCause(DisconnectCause.REMOTE));
        destroy();
    }

    /**
     * setInitialized moves the call to STATE_NEW; the check skips it when the call is already in
     * that state.
     */
    public void initializedCall() {
        if (Connection.STATE_NEW != getState()) {
            setInitialized();
        }
    }

    /**
     * Skips setActive when the call is already active, so repeated calls change nothing.
     */
    public void activateCall() {
        if (Connection.STATE_ACTIVE != getState()) {
            setActive();
        }
    }

    /**
     * Holds only from STATE_ACTIVE; in any other state, including one already on hold, the request
     * is ignored.
     */
    public void holdCall() {
        // should check before set

        if (Connection.STATE_ACTIVE == getState()) {
            setOnHold();
        }
    }

    /**
     * Resumes only from STATE_HOLDING. After setActive, AudioRouteUtils is told the call is
     * active, and the current audio state is replayed through onCallAudioStateChanged so the route
     * and Bluetooth details are published again.
     */
    public void unholdCall() {
        if (getState() == Connection.STATE_HOLDING) {
            setActive();
            if (AudioRouteUtils.getInstance() != null) {
                AudioRouteUtils.getInstance().onCallActive(this);
            }
            onCallAudioStateChanged(this.getCallAudioState());

        }
    }

    public void setCallDirection(boolean isIncoming) {
        mIsIncoming = isIncoming;
    }

    /**
     * Names of the supported Bluetooth devices, empty below API 28 or when there is no audio
     * state. Devices that share a name collapse into one entry.
     */
    private Set<String> getSupportBluetooth() {
        Set<String> supportBluetoothList = new HashSet<String>();

        CallAudioState state = getCallAudioState();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && state != null) {
            for (BluetoothDevice device : state.getSupportedBluetoothDevices()) {
                supportBluetoothList.add(device.getName());
            }
        }
        return supportBluetoothList;
    }

    /**
     * The earpiece is left out whenever a wired headset is present. Example: flags for EARPIECE,
     * WIRED_HEADSET and SPEAKER give {HEADPHONE, BUILT_IN_SPEAKER}.
     */
    private Set<AudioRouteUtils.AudioRoute2> getAllRoutes() {
        Set<AudioRouteUtils.AudioRoute2> allRoutes = new HashSet<AudioRouteUtils.AudioRoute2>();
        if (hasBluetooth) {
            allRoutes.add(AudioRouteUtils.AudioRoute2.BLUETOOTH);
        }
        if (hasWiredHeadset) {
            allRoutes.add(AudioRouteUtils.AudioRoute2.HEADPHONE);
        }
        if (!hasWiredHeadset && hasEarpiece) {
            allRoutes.add(AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER);
        }
        if (hasSpeaker) {
            allRoutes.add(AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER);
        }
        return allRoutes;
    }

    private AudioRouteUtils.AudioRoute2 getCurrentAudioRoute() {

        AudioRouteUtils.AudioRoute2 route = AudioRouteUtils.AudioRoute2.NONE;
        switch (mCurrentAudioRoute) {
            case CallAudioState.ROUTE_BLUETOOTH: {
                route = AudioRouteUtils.AudioRoute2.BLUETOOTH;
                break;
            }
            case CallAudioState.ROUTE_SPEAKER: {
                route = AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER;
                break;
            }
            case CallAudioState.ROUTE_WIRED_HEADSET:
            // The combined wired-or-earpiece value maps to HEADPHONE as well.
            case CallAudioState.ROUTE_WIRED_OR_EARPIECE: {
                route = AudioRouteUtils.AudioRoute2.HEADPHONE;
                break;
            }
            case CallAudioState.ROUTE_EARPIECE: {
                route = AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER;
                break;
            }
            default: {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Unknown callkit audio route: " + mCurrentAudioRoute);
            }
        }

        /* API 28 or higher version can obtain active bluetooth device */
        BluetoothDevice activeBt = getActiveBluetooth();
        // An active Bluetooth device forces BLUETOOTH, whatever the raw route says. When Telecom
        // reports Bluetooth but no active device is known, as always happens below API 28, the
        // route falls back to HEADPHONE, then BUILT_IN_RECEIVER, then BUILT_IN_SPEAKER, depending
        // on the flags.
        if (activeBt != null) {
            String btName = activeBt.getName();
            route = AudioRouteUtils.AudioRoute2.BLUETOOTH;
        } else if (route == AudioRouteUtils.AudioRoute2.BLUETOOTH) {
            if (hasWiredHeadset) {
                route = AudioRouteUtils.AudioRoute2.HEADPHONE;
            } else if (hasEarpiece){
                route = AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER;
            } else {
                route = AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER;
            }
        }
        return route;
    }

}
