/*
 * Wraps an underlying Account and keeps track of the calls that belong to it. Most public actions
 * forward to the wrapped Account and do nothing until one has been set through setAccount. Calls
 * move between two lists: mCalls holds live calls and mDisappearedCalls holds calls taken out of
 * it. Every list change and query runs while holding the lock on this object. The query methods
 * filter mCalls by call state and direction, and they return an empty list or zero when no Account
 * is set, even if calls are listed.
 */
package com.ixlevan.rcrtc;

import android.content.Context;

import com.ixlevan.rtc.Account;
import com.ixlevan.rtc.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RCRTCAccount {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();

    private Account mAccount;
    private Context mContext;
    protected AccountObserverImpl mAccountObserver;
    /**
     * Held weakly, so this object does not keep the listener alive; anyone reading it must handle
     * the reference returning null once the listener is collected.
     */
    protected WeakReference<IRCRTCAccountListener> mAccountListener;
    private ArrayList<RCRTCCall> mCalls;
    private ArrayList<RCRTCCall> mDisappearedCalls;

    protected RCRTCAccount(Context context) {
        mContext = context;
        // The observer receives this account and the context at construction, so it exists before
        // any Account is attached.
        mAccountObserver = new AccountObserverImpl(this, mContext);
        mCalls = new ArrayList<>();
        mDisappearedCalls = new ArrayList<>();
    }

    protected void setAccount(Account account) {
        mAccount = account;
    }

    protected void setAccountListener(IRCRTCAccountListener accountListener) {
        mAccountListener = new WeakReference<>(accountListener);
    }

    public boolean isReady() {
        if (mAccount != null) {
            return mAccount.isReady();
        } else {
            return false;
        }
    }

    public void handleProvisioning(String info) {
        if (mAccount != null) {
            mAccount.handleProvisioning(info);
        }
    }

    /**
     * Converts the map to a JSON object and passes on its string form; a null payload or a missing
     * Account makes this a no-op.
     */
    public void handlePushNotification(Map<String, String> payload) {
        if (mAccount != null && payload != null) {
            JSONObject jsonPayload = new JSONObject(payload);
            mAccount.handlePushNotification(jsonPayload.toString(), false);
        }
    }

    public void deregister() {
        if (mAccount != null) {
            mAccount.deregister();
        }
    }

    public void makeCall(String callee, HashMap<String, String> callParams, boolean isTelReady) {
        if (mAccount != null) {
            mAccount.makeCall(callee, callParams, isTelReady);
        }
    }

    public void endAllCalls(String option) {
        if (mAccount != null) {
            mAccount.endAllCalls(option);
        }
    }

    protected void addCallIntoCallList(RCRTCCall call) {
        synchronized (this) {
            mCalls.add(call);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Add call into call list. Calls: %d Disappeared calls: %d",
                            mCalls.size(), mDisappearedCalls.size()));
            printCallList();
        }
    }

    /**
     * Moves the call from the live list to the disappeared list rather than dropping it, and
     * removeCall later deletes it from both. ArrayList.remove drops only the first equal entry,
     * and add does not check for duplicates.
     */
    protected void removeCallFromCallList(RCRTCCall call) {
        synchronized (this) {
            mCalls.remove(call);
            mDisappearedCalls.add(call);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Remove call from call list. calls: %d Disappeard calls: %d",
                            mCalls.size(), mDisappearedCalls.size()));
            printCallList();
        }
    }

    /**
     * Removes the call from both lists at once, whichever one holds it; a call in neither list
     * leaves both unchanged apart from the log.
     */
    protected void removeCall(RCRTCCall call) {
        synchronized (this) {
            mCalls.remove(call);
            mDisappearedCalls.remove(call);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Remove call. calls: %d Disappeard calls: %d",
                            mCalls.size(), mDisappearedCalls.size()));
            printCallList();
        }
    }

    /**
     * Returns a new list, so callers may change it freely; only incoming calls still in the Idle
     * state qualify.
     */
    public ArrayList<RCRTCCall> getIncomingCalls() {
        synchronized (this) {
            ArrayList<RCRTCCall> calls = new ArrayList<>();
            if (mAccount != null) {
                for (int i = 0; i < mCalls.size(); i++) {
                    RCRTCCall call = mCalls.get(i);
                    RCRTCCallState callState = call.getCallState();
                    if (call.isIncomingCall() && callState == RCRTCCallState.RCRTCCallStateIdle) {
                        calls.add(call);
                    }
                }
            }

            return calls;
        }
    }

    public ArrayList<RCRTCCall> getManagedCalls() {
        synchronized (this) {
            ArrayList<RCRTCCall> calls = new ArrayList<>();
            if (mAccount != null) {
                for (int i = 0; i < mCalls.size(); i++) {
                    RCRTCCall call = mCalls.get(i);
                    RCRTCCallState callState = call.getCallState();
                    boolean isIncoming = call.isIncomingCall();

                    // An incoming call is left out when it is Idle, Disconnecting or Disconnected,
                    // and an outgoing call only when it is Disconnecting or Disconnected. So an
                    // Idle outgoing call counts as managed, while an Idle incoming call shows up
                    // in getIncomingCalls instead.
                    boolean isDisappeared = (isIncoming && (callState == RCRTCCallState.RCRTCCallStateIdle
                            || callState == RCRTCCallState.RCRTCCallStateDisconnecting
                            || callState == RCRTCCallState.RCRTCCallStateDisconnected))
                            || (!isIncoming && (callState == RCRTCCallState.RCRTCCallStateDisconnecting
                            || callState == RCRTCCallState.RCRTCCallStateDisconnected));
                    if (isDisappeared) {
                        continue;
                    }
                    calls.add(call);
                }
            }

            return calls;
        }
    }

    /**
     * Counts calls in both directions and keeps every state except Disconnecting and Disconnected,
     * so it includes the Idle incoming calls that getManagedCalls leaves out.
     */
    public ArrayList<RCRTCCall> getCalls() {
        synchronized (this) {
            ArrayList<RCRTCCall> calls = new ArrayList<>();
            if (mAccount != null) {
                for (int i = 0; i < mCalls.size(); i++) {
                    RCRTCCall call = mCalls.get(i);
                    RCRTCCallState callState = call.getCallState();
                    if (callState == RCRTCCallState.RCRTCCallStateDisconnecting
                            || callState == RCRTCCallState.RCRTCCallStateDisconnected) {
                        continue;
                    }
                    calls.add(call);
                }
            }

            return calls;
        }
    }

    /**
     * Applies the same filter as getCalls and returns the size of the result, so for the same list
     * contents it matches getCalls().size().
     */
    public int callCount() {
        synchronized (this) {
            if (mAccount != null) {
                ArrayList<RCRTCCall> calls = new ArrayList<>();
                for (int i = 0; i < mCalls.size(); i++) {
                    RCRTCCall call = mCalls.get(i);
                    RCRTCCallState callState = call.getCallState();
                    if (callState == RCRTCCallState.RCRTCCallStateDisconnecting
                            || callState == RCRTCCallState.RCRTCCallStateDisconnected) {
                        continue;
                    }
                    calls.add(call);
                }
                return calls.size();
            } else {
                return 0;
            }
        }
    }

    public void setCloudFeatureSettings(HashMap<String, String> cloudSettings) {
        if (mAccount != null) {
            mAccount.setCloudFeatureSettings(cloudSettings);
        }
    }

    /**
     * Matches on uuid ignoring case and returns the first match from the live list only. A call
     * already moved to the disappeared list is not found, so null comes back after both lists are
     * logged.
     */
    protected RCRTCCall getRCRTCCallByRTCCall(Call call) {
        if (call == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Failed to get RCRTCCall by Call. Call is null");
            return null;
        }
        synchronized (this) {
            for (int i = 0; i < mCalls.size(); i++) {
                RCRTCCall callCandidate = mCalls.get(i);
                if (callCandidate.getUuid().compareToIgnoreCase(call.uuid()) == 0) {
                    return callCandidate;
                }
            }

            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Failed to find Call %s in call list", call.uuid()));
            printCallList();

            return null;
        }
    }

    /**
     * Not synchronized itself; every caller shown invokes it while holding the lock on this
     * object, which keeps the lists from changing during iteration.
     */
    private void printCallList() {
        if (mCalls.size() > 0) {
            for (RCRTCCall call : mCalls) {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                        String.format("Call list call: %s", call.getUuid()));
            }
        } else {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Call list is empty");
        }

        if (mDisappearedCalls.size() > 0) {
            for (RCRTCCall call : mDisappearedCalls) {
                RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                        String.format("Disappeared call list call %s", call.getUuid()));
            }
        } else {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Disappeared call list is empty");
        }

    }
}
