/*
 * Adapts account callbacks from the rtc layer to the RCRTC layer. Every callback except
 * onRefreshSipInfo is re-posted to the main thread. There it resolves the RCRTCAccount from a weak
 * reference and then the account's weak listener, and drops the event when either is gone; some
 * events log an error when that happens, others stay silent. Call-appear events wrap the raw Call
 * in an RCRTCCall, attach the wrapper's observer and add it to the account's call list. Disappear
 * events look the wrapper up, end its CallKit entry when CallKit is enabled and remove it from the
 * list. Other events are forwarded as they come, with the account state mapped to
 * RCRTCAccountState.
 */
package com.ixlevan.rcrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rtc.AccountObserver;
import com.ixlevan.rtc.AccountState;
import com.ixlevan.rtc.Call;
import com.ixlevan.rtc.CallEvent;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.NoAudioReport;

import java.lang.ref.WeakReference;

class AccountObserverImpl extends AccountObserver {

    /**
     * Evaluates to "RCRTC" plus the runtime simple class name, used as the log tag.
     */
    private String TAG = "RCRTC" + getClass().getSimpleName();
    /**
     * Held weakly, so this observer does not keep the account alive. Once the account is
     * collected, get() returns null and every posted event is dropped.
     */
    private WeakReference<RCRTCAccount> mRcrtcAccount = null;
    /**
     * Bound to the main looper. Posting through it keeps listener calls and call-list changes on
     * the main thread, in the order the callbacks arrived.
     */
    private Handler mMainHandler;
    /**
     * Passed to each RCRTCCall this observer creates.
     */
    private Context mContext;

    public AccountObserverImpl(RCRTCAccount sipAccount, Context context) {
        super();
        this.mRcrtcAccount = new WeakReference<RCRTCAccount>(sipAccount);
        this.mContext = context;
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps the four known states one to one. Any other value falls back to
     * RCRTCAccountStateUnregister, and a null aState makes the switch throw a
     * NullPointerException.
     */
    public static RCRTCAccountState convertFromAccountState(AccountState aState) {
        RCRTCAccountState state = RCRTCAccountState.RCRTCAccountStateUnregister;
        switch (aState) {
            case UNREGISTER:
                state = RCRTCAccountState.RCRTCAccountStateUnregister;
                break;
            case IN_PROGRESS:
                state = RCRTCAccountState.RCRTCAccountStateInProgress;
                break;
            case REGISTERED:
                state = RCRTCAccountState.RCRTCAccountStateRegistered;
                break;
            case FAILED:
                state = RCRTCAccountState.RCRTCAccountStateFailed;
                break;
            default:
                break;
        }
        return state;
    }

    @Override
    public void onStateChanged(final boolean ready, final AccountState state, final String reason) {

        // The arguments are captured as finals. The state is mapped only when the runnable runs on
        // the main thread.
        this.mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }

                RCRTCAccount sipAccount = mRcrtcAccount.get();
                if (sipAccount == null) {
                    return;
                }


                if (sipAccount.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener accountListener = sipAccount.mAccountListener.get();
                if (accountListener == null) {
                    return;
                }

                accountListener.onAccountStateChanged(ready, convertFromAccountState(state), reason);
            }
        });
    }

    /**
     * The wrapper is created and added to the account's call list before the listener is checked.
     * A call that appears while no listener is set is still tracked, so a later disappear event
     * can find and remove it.
     */
    @Override
    public void onIncomingCallAppear(final Call incomingCall) {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account is null");
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account is null");
                    return;
                }

                RCRTCCall call = new RCRTCCall(account, mContext);
                // Attaches the wrapper's observer so that events from the raw call reach the
                // RCRTCCall, then binds the raw call to it.
                incomingCall.setCallObserver(call.mCallObserver);
                call.setCall(incomingCall);
                account.addCallIntoCallList(call);

                if (account.mAccountListener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account listener is null");
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call appear. Account listener is null");
                    return;
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify incoming call appear. UUID: " + call.getUuid());
                listener.onIncomingCallAppear(call);
            }
        });

    }

    /**
     * Finds the wrapper by its raw Call. If none is registered, the event stops after an error
     * log, with no CallKit, list or listener change.
     */
    @Override
    public void onIncomingCallDisappear(final Call incomingCall) {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account is null");
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account is null");
                    return;
                }

                RCRTCCall call = account.getRCRTCCallByRTCCall(incomingCall);
                if (call == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. RCRTCCall is null");
                    return;
                }


                // The CallKit entry is ended through the call ID the wrapper holds, before the
                // wrapper leaves the list.
                if (CallKitManager.getInstance().isCallKitEnabled()) {
                    CallKitManager.getInstance().destroyCall(call.getCallID());
                }
                // Removal happens whether or not a listener is still attached.
                account.removeCallFromCallList(call);

                if (account.mAccountListener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account listener is null");
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify incoming call disappear. Account listener is null");
                    return;
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify incoming call disappear. UUID: " + call.getUuid());
                listener.onIncomingCallDisappear(call);
            }
        });

    }

    /**
     * Forwards only. It drops the event without logging when the account or listener is gone.
     */
    @Override
    public void onSipProvisioningBecomeInvalid() {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                if (account.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Notify SIP provisioning has become invalide");
                listener.onSipProvisioningBecomeInvalid();
            }
        });

    }
    /**
     * Empty: nothing is posted and the listener is not told.
     */
    @Override
    public void onRefreshSipInfo() {

    }

    /**
     * Unlike the incoming case, the listener is checked first. With no listener, the raw call gets
     * no wrapper and is not added to the call list.
     */
    @Override
    public void onManagedCallAppear(final Call outgoingCall) {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account is null");
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account is null");
                    return;
                }

                if (account.mAccountListener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account listener is null");
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call appear. Account listener is null");
                    return;
                }

                RCRTCCall existingCall = account.getRCRTCCallByRTCCall(outgoingCall);

                // A wrapper already registered for this raw Call is reported again as it stands,
                // with no new wrapper and no CallKit placement.
                if (existingCall != null) {

                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,  "Notify managed call appear. UUID: " + existingCall.getUuid());
                    listener.onManagedCallAppear(existingCall);
                    return;
                }

                RCRTCCall call = new RCRTCCall(account, mContext);
                outgoingCall.setCallObserver(call.mCallObserver);
                call.setCall(outgoingCall);
                account.addCallIntoCallList(call);



                // Registers the call with CallKit under its destination number and stores the
                // returned ID, which onManagedCallDisappear later passes to destroyCall.
                if (CallKitManager.getInstance().isCallKitEnabled()) {
                    call.setCallID(CallKitManager.getInstance().placeOutgoingCall(call.getCallInfo().getToNumber(), call));
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,  "Notify managed call appear. UUID: " + call.getUuid());
                listener.onManagedCallAppear(call);

            }
        });

    }

    /**
     * Mirrors onIncomingCallDisappear for managed calls: lookup by raw Call, CallKit teardown when
     * enabled, list removal, then notification.
     */
    @Override
    public void onManagedCallDisappear(final Call outgoingCall) {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mRcrtcAccount == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account is null");
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account is null");
                    return;
                }

                RCRTCCall call = account.getRCRTCCallByRTCCall(outgoingCall);

                if (call == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. RCRTCCall is null");
                    return;
                }

                if (CallKitManager.getInstance().isCallKitEnabled()) {
                    CallKitManager.getInstance().destroyCall(call.getCallID());
                }
                account.removeCallFromCallList(call);

                if (account.mAccountListener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account listener is null");
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to notify managed call disappear. Account listener is null");
                    return;
                }

                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,  "Notify managed call disappear. UUID: " + call.getUuid());
                listener.onManagedCallDisappear(call);
            }
        });
    }

    /**
     * The state is logged before the account and listener lookups, so it is recorded even when the
     * event is then dropped.
     */
    @Override
    public void onReportNetworkState(final com.ixlevan.rtc.NetworkState networkState, final String uuid) {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report network state. UUID: %s State %s", uuid, networkState.toString()));
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                if (account.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }
                listener.onReportNetworkState(networkState, uuid);
            }
        });
    }


    /**
     * Logs whether reconnecting began or ended, then forwards the flag and UUID unchanged.
     */
    @Override
    public void onReportReconnecting(final boolean begin, final String uuid) {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report reconnecting. UUID: %s Started: %b",  uuid, begin));
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }
                if (account.mAccountListener == null) {
                    return;
                }
                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }
                listener.onReportReconnecting(begin, uuid);
            }
        });

    }

    /**
     * Forwards the event object unchanged and logs nothing, even when it is dropped.
     */
    @Override
    public void onReportCallEvent(final CallEvent event) {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }
                if (account.mAccountListener == null) {
                    return;
                }
                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }

                listener.onReportCallEvent(event);
            }
        });

    }

    /**
     * Logs the report, then hands it to the listener's onReportNoAudio.
     */
    @Override
    public void onReportNoAudioCall(final NoAudioReport callInfo) {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, String.format("Report no audio call: %s", callInfo.toString()));
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                if (account.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }

                listener.onReportNoAudio(callInfo);
            }
        });
    }

    /**
     * Logs the from and to tags before the lookups, then forwards the CallInfo unchanged.
     */
    @Override
    public void onReportTerminatedCallInfo(final CallInfo callInfo) {

        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,  String.format("Report terminated call, fromTag:%s, toTag: %s", callInfo.getFromTag(), callInfo.getToTag()));
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                if (account.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }

                listener.onReportTerminatedCallInfo(callInfo);
            }
        });

    }

    /**
     * Forwards a failed call attempt with no details. It drops the event silently when the account
     * or listener is gone.
     */
    @Override
    public void onMakeCallFailed() {
        this.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRcrtcAccount == null) {
                    return;
                }
                RCRTCAccount account = mRcrtcAccount.get();
                if (account == null) {
                    return;
                }

                if (account.mAccountListener == null) {
                    return;
                }

                IRCRTCAccountListener listener = account.mAccountListener.get();
                if (listener == null) {
                    return;
                }

                listener.onMakeCallFailed();
            }
        });

    }

}
