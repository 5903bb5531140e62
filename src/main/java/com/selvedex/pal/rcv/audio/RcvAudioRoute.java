/*
 * Adapts the AudioRouteUtils singleton to the IAudioRoute interface. start registers a listener
 * and sets the call-usage route, and stop removes that listener and resets the route. Two private
 * switch helpers map route enums in each direction. Route changes, whether reported by the
 * listener or made through changeRoute, are sent to every registered delegate along with a freshly
 * built route description.
 */
package com.selvedex.pal.rcv.audio;

import android.content.Context;
import android.util.Log;

import com.selvedex.core.rcv.EAudioRouteType;
import com.selvedex.core.rcv.EAudoRouteChangedReason;
import com.selvedex.core.rcv.IAudioRoute;
import com.selvedex.core.rcv.IAudioRouteDelegate;
import com.selvedex.core.rcv.IAudioRouteDescription;
import com.ixlevan.audio.AudioEventListener;
import com.ixlevan.audio.AudioRouteInfo;
import com.ixlevan.audio.AudioRouteUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RcvAudioRoute extends IAudioRoute{
    private static final String TAG = "RcvAudioRoute";
    /**
     * The copy-on-write list lets delegates be added or removed while a notification is iterating.
     * Duplicates are kept, so a delegate added twice is notified twice, and each remove drops one
     * occurrence.
     */
    private CopyOnWriteArrayList<IAudioRouteDelegate> mDelegateObservers;
    private AudioRouteUtils mAudioManager;
    private IAudioRouteDelegate mAudioRouteDelegate;
    private AudioEventListener mAudioObserver;

    /**
     * applicationContext is not stored or used.
     */
    public RcvAudioRoute(Context applicationContext) {
        mDelegateObservers = new CopyOnWriteArrayList<>();
        mAudioManager = AudioRouteUtils.getInstance();
    }

    @Override
    public void start(EAudioRouteType type) {
        Log.d(TAG, "start() called, initialize RcvAudioRoute");
        // Each start call replaces mAudioObserver with a new observer, so stop removes only the
        // most recently registered one.
        mAudioObserver = new AudioRouteObserver();
        mAudioManager.addAudioEventListener(mAudioObserver);
        // Starts the call usage with the requested route, or the built-in speaker for a null type.
        AudioRouteUtils.AudioRoute2 route = mapToRcrtcAudioRouteType(type);
        mAudioManager.setAudioRoute(AudioRouteUtils.AudioUsage.AUDIO_USAGE_RCV_CALL, route != null ? route : AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER, false);
    }

    /**
     * Only available-route changes and external-device disconnects reach the delegates; Bluetooth
     * device changes are ignored, and focus changes are only logged.
     */
    private class AudioRouteObserver implements AudioEventListener {

        @Override
        public void onAvailableAudioRouteChange(AudioRouteUtils.AudioUsage currentAudioType, AudioRouteUtils.AudioRoute2 currentRouteType,
                                                Set<AudioRouteUtils.AudioRoute2> availableRoutes) {
            Log.d(TAG, "Available audio route changed, " +
                    "current audio usage type : " + currentAudioType +
                    ", selected route : " + currentRouteType);
            StringBuilder sb = new StringBuilder();
            for (AudioRouteUtils.AudioRoute2 route : availableRoutes) {
                sb.append(route);
                sb.append(" ");
            }
            Log.d(TAG, "Available audio routes: " + sb.toString());

            // Any change to the available route set is reported as CATEGORY_CHANGED.
            notifyDidChangeRoute(RcvAudioRoute.this, EAudoRouteChangedReason.CATEGORY_CHANGED, null);
        }

        @Override
        public void onBluetoothDeviceChange(AudioRouteUtils.AudioUsage current, Set<String> connectedDevices, String selectedDevice) {
        }

        @Override
        public void onExternalAudioDeviceDisconnected() {
            Log.d(TAG, "External audio device disconnected");
            notifyDidChangeRoute(RcvAudioRoute.this, EAudoRouteChangedReason.DEVICE_REMOVE, null);
        }

        @Override
        public void onAudioFocusChange(AudioRouteUtils.AudioUsage usage, boolean hasFocus) {
            Log.d(TAG, "Audio focus changed, gained focus " + hasFocus + ", current usage type: " + usage);
        }
    }

    @Override
    public void stop() {
        mAudioManager.removeAudioEventListener(mAudioObserver);
        mAudioObserver = null;
        mAudioManager.resetAudioRoute(AudioRouteUtils.AudioUsage.AUDIO_USAGE_RCV_CALL);
        Log.d(TAG, "stop() called, RcvAudioRoute destroyed");
    }

    @Override
    public HashSet<EAudioRouteType> availableRoutes() {
        // The result is a set, so OTHER, NO_SPEAKER and NONE all collapse into one UNKNOWN_TYPE
        // entry; for example, two such routes log size 2 but return one entry.
        Set<AudioRouteUtils.AudioRoute2> routes = mAudioManager.getAudioRoutes();
        HashSet<EAudioRouteType> availableRoutes = new HashSet<>();
        for (AudioRouteUtils.AudioRoute2 route : routes){
            availableRoutes.add(mapToEAudioRouteType(route));
        }
        Log.d(TAG, "Query current available routes, size is " + routes.size());
        return availableRoutes;
    }

    @Override
    public EAudioRouteType currentRoute() {
        AudioRouteUtils.AudioRoute2 route = mAudioManager.getActiveAudioRoute();
        return mapToEAudioRouteType(route);
    }

    @Override
    public String currentBluetoothName() {
        // Returns an empty string unless the active route maps to BLUETOOTH.
        String name = "";
        if (currentRoute() == EAudioRouteType.BLUETOOTH) {
            name = mAudioManager.getActiveBluetoothDevice();
        }
        return name;
    }

    @Override
    public IAudioRouteDescription currentRouteDescription() {
        Set<AudioRouteInfo> descriptions = mAudioManager.getRouteDescriptions();
        RcvAudioRouteDescription result = new RcvAudioRouteDescription();

        // The same port object is added to both inputs and outputs, and a route value not listed
        // below leaves its route type null.
        for (AudioRouteInfo port : descriptions) {
            RcvAudioPortDescription portDescription = new RcvAudioPortDescription();
            portDescription.setPortName(port.name);

            if (port.route == AudioRouteUtils.AudioRoute2.HEADPHONE) {
                portDescription.setRouteType(EAudioRouteType.HEADPHONE);
            } else if (port.route == AudioRouteUtils.AudioRoute2.BLUETOOTH) {
                portDescription.setRouteType(EAudioRouteType.BLUETOOTH);
            } else if (port.route == AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER) {
                portDescription.setRouteType(EAudioRouteType.BUILT_IN_RECEIVER);
            } else if (port.route == AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER) {
                portDescription.setRouteType(EAudioRouteType.SPEAKER);
            } else if (port.route == AudioRouteUtils.AudioRoute2.OTHER ||
                    port.route == AudioRouteUtils.AudioRoute2.NO_SPEAKER ||
                    port.route == AudioRouteUtils.AudioRoute2.NONE) {
                portDescription.setRouteType(EAudioRouteType.UNKNOWN_TYPE);
            }

            result.AddInputAudio(portDescription);
            result.AddOutPutAudio(portDescription);
        }

        return result;
    }

    @Override
    public void audioSessionDidActivate() {
    }

    @Override
    public void audioSessionDidDeactivate() {
    }

    @Override
    public boolean isActive() {
        // All audio routes are treated as active.
        return true;
    }

    /**
     * The routeDescription parameter is ignored: a fresh description is computed once per
     * notification, and delegates receive null as the third argument.
     */
    private void notifyDidChangeRoute(IAudioRoute route, EAudoRouteChangedReason reason, IAudioRouteDescription routeDescription) {
        IAudioRouteDescription description = currentRouteDescription();
        for (IAudioRouteDelegate observer : mDelegateObservers) {
            observer.didChangedRoute(route, reason, null, description);
        }
    }

    @Override
    public void changeRoute(EAudioRouteType route, boolean force) {
        Log.d(TAG, "Try to change route, route type is " + route + ", force = " + force);
        // force is only logged, and unknown types are selected as OTHER. Delegates get
        // ROUTE_OVERRIDE right after selectRoute, without checking which route became active.
        mAudioManager.selectRoute(mapToRcrtcAudioRouteType(route));
        notifyDidChangeRoute(this, EAudoRouteChangedReason.ROUTE_OVERRIDE, null);
    }

    @Override
    public EAudioRouteType updateCurrentRoute(EAudioRouteType type, HashSet<EAudioRouteType> types) {
        // Returns type unchanged and ignores the available set.
        return type;
    }

    /**
     * @param isSpeakerEnabled force use the speaker route.
     */
    @Override
    public void overrideRoute(boolean isSpeakerEnabled) {
        // Passing false leaves the speaker for the receiver, or for a headset when one is plugged in.
        if (isSpeakerEnabled) {
            Log.d(TAG, "Override route to speaker");
            mAudioManager.selectRoute(AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER);
        } else {
            // Neither branch notifies the delegates, unlike changeRoute.
            mAudioManager.selectRoute(AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER);
        }
    }

    @Override
    public void setAudioRouteDelegate(IAudioRouteDelegate delegate) {
        // The delegate is appended to the observer list rather than replacing an earlier one.
        mDelegateObservers.add(delegate);
    }

    @Override
    public void removeAudioRouteDelegate(IAudioRouteDelegate delegate) {
        mDelegateObservers.remove(delegate);
    }

    @Override
    public void enterNativeCallMode() {
        Log.d(TAG, "enterNativeCallMode");
        // Call-mode entry and exit go straight to AudioRouteUtils without touching the listener or
        // the route.
        mAudioManager.enterCallMode();
    }

    @Override
    public void quitNativeCallMode() {
        Log.d(TAG, "quitNativeCallMode");
        mAudioManager.quitCallMode();
    }

    /**
     * Maps library routes to core types: the four known routes map directly, and any other value
     * logs an error and becomes UNKNOWN_TYPE.
     */
    private EAudioRouteType mapToEAudioRouteType(AudioRouteUtils.AudioRoute2 route) {
        switch (route) {
            case BLUETOOTH:
                return EAudioRouteType.BLUETOOTH;
            case HEADPHONE:
                return EAudioRouteType.HEADPHONE;
            case BUILT_IN_SPEAKER:
                return EAudioRouteType.SPEAKER;
            case BUILT_IN_RECEIVER:
                return EAudioRouteType.BUILT_IN_RECEIVER;
            default:
                Log.e(TAG, "Unknown audio route " + route.name());
                return EAudioRouteType.UNKNOWN_TYPE;
        }
    }

    /**
     * A null route returns null, which lets start fall back to the speaker; any unmatched core
     * type logs an error and becomes OTHER.
     */
    private AudioRouteUtils.AudioRoute2 mapToRcrtcAudioRouteType(EAudioRouteType route) {
        if (route == null) {
            return null;
        }
        switch (route) {
            case BLUETOOTH:
                return AudioRouteUtils.AudioRoute2.BLUETOOTH;
            case HEADPHONE:
                return AudioRouteUtils.AudioRoute2.HEADPHONE;
            case SPEAKER:
                return AudioRouteUtils.AudioRoute2.BUILT_IN_SPEAKER;
            case BUILT_IN_RECEIVER:
                return AudioRouteUtils.AudioRoute2.BUILT_IN_RECEIVER;
            default:
                Log.e(TAG, "Unknown audio route " + route.name());
                return AudioRouteUtils.AudioRoute2.OTHER;
        }
    }
}
