/*
 * Connects to PubNub and relays channel state and incoming messages to a delegate set through
 * setDelegate. The constructor builds one PubNub instance from the origin, subscribe key and auth
 * key, then registers a single listener. subscribe and unsubscribe each act on one channel, and
 * the listener reports the resulting state changes. Connect and disconnect statuses are fanned out
 * to every channel the instance currently holds. Timeouts, unexpected disconnects and bad requests
 * trigger a reconnect. onDestory removes the listener and shuts the instance down, so it must be
 * the last call on the client.
 */
package com.selvedex.pal.rcv.pubnub;

import com.selvedex.core.rcv.EPubnubNotificationSubscriptionState;
import com.selvedex.core.rcv.IPubnubNotificationClient;
import com.selvedex.core.rcv.IPubnubNotificationClientDelegate;
import com.google.gson.JsonElement;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNLogVerbosity;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.Collections;

public class RcvPubnubNotificationClient extends IPubnubNotificationClient {
    private static final String TAG = "PubnubNotification";
    /**
     * The one PubNub instance this client owns; it is created in the constructor and set to null
     * by onDestory, after which subscribe and unsubscribe throw NullPointerException.
     */
    private PubNub mPubNub;
    /**
     * Held so onDestory can remove exactly the listener that the constructor registered.
     */
    private SubscribeCallback subscribeCallback;
    /**
     * Read by the listener when an event arrives, not at registration, so a delegate set after
     * construction still receives events; while it is null, status and message events are logged
     * as errors and dropped.
     */
    private IPubnubNotificationClientDelegate mDelegate;

    @Override
    public void publish(String channel, String message) {

    }

    @Override
    public void subscribe(String channel) {
        PalLog.d(TAG, "pubnub["+mPubNub.hashCode()+"] subscribe: " + channel);
        // The builder takes a list, so the single channel is wrapped in a one-element list; the
        // listener reports the resulting state, not this method.
        mPubNub.subscribe().channels(Collections.singletonList(channel)).execute();
    }

    @Override
    public void unsubscribe(String channel) {
        PalLog.d(TAG, "pubnub["+mPubNub.hashCode()+"] unsubscribe: " + channel);
        mPubNub.unsubscribe().channels(Collections.singletonList(channel)).execute();
    }

    @Override
    public void setDelegate(IPubnubNotificationClientDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Only the origin, subscribe key and auth key are configured; the SDK's own logging is
     * switched off, so diagnostics come solely from PalLog.
     */
    public RcvPubnubNotificationClient(String origin, String subscribeKey, String authKey) {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setOrigin(origin);
        pnConfiguration.setSubscribeKey(subscribeKey);
        pnConfiguration.setAuthKey(authKey);
        pnConfiguration.setLogVerbosity(PNLogVerbosity.NONE);

        mPubNub = new PubNub(pnConfiguration);
        PalLog.d(TAG, "RcvPubnubNotificationClient: " + hashCode() + " mPubnub instanceId "+mPubNub.getInstanceId());
        // The only listener on mPubNub; it is added once at the end of the constructor and removed
        // in onDestory.
        subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                if (mDelegate != null) {
                    switch (status.getCategory()) {
                        case PNConnectedCategory:
                            // A connect status marks every channel the instance currently holds as
                            // SUBSCRIBED, so channels that were already connected are reported
                            // again, each with an empty reason string.
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onChangeState(channel, EPubnubNotificationSubscriptionState.SUBSCRIBED, "");
                            }
                            break;
                        case PNDisconnectedCategory:
                            // Likewise a disconnect marks every currently held channel
                            // NOTSUBSCRIBED.
                            for (String channel : pubnub.getSubscribedChannels()) {
                                mDelegate.onChangeState(channel, EPubnubNotificationSubscriptionState.NOTSUBSCRIBED, "");
                            }
                            break;
                        case PNTimeoutCategory:
                        case PNUnexpectedDisconnectCategory:
                        case PNBadRequestCategory:
                            // These three categories lead to a reconnect without telling the
                            // delegate, and the connect status that follows reports the channels
                            // as SUBSCRIBED again; mPubNub is the same instance as pubnub, because
                            // the listener is registered nowhere else.
                            mPubNub.reconnect();
                            break;
                        default:
                            PalLog.d(TAG, "pubnub["+pubnub.hashCode()+"] status: " + status.getCategory().name());
                            break;
                    }
                } else {
                    PalLog.e(TAG, "pubnub["+pubnub.hashCode()+"] status: null delegate");
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                String channel = message.getChannel();
                JsonElement msg = message.getMessage();
                // A message lacking either its channel or its payload is dropped before reaching
                // the delegate.
                if ((channel == null) || (msg == null)) {
                    PalLog.d(TAG, "message.getChannel() || message.getMessage() == null");
                    return;
                }

                PalLog.d(TAG, "message --> " +msg.toString());
                if (mDelegate != null) {
                    // The JSON payload is passed on as its serialized text, with 0L as the third
                    // argument in every case.
                    mDelegate.onAcceptNotification(channel, msg.toString(), 0L);
                } else {
                    PalLog.e(TAG, "pubnub["+pubnub.hashCode()+"] message: null delegate");
                }
            }

            // The remaining event kinds are only logged and never reach the delegate.
            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                PalLog.d(TAG, "Pubnub presence");
            }

            @Override
            public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {
                PalLog.d(TAG, "Pubnub signal");
            }

            @Override
            public void user(PubNub pubnub, PNUserResult pnUserResult) {
                PalLog.d(TAG, "Pubnub user");
            }

            @Override
            public void space(PubNub pubnub, PNSpaceResult pnSpaceResult) {
                PalLog.d(TAG, "Pubnub space");
            }

            @Override
            public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {
                PalLog.d(TAG, "Pubnub membership");
            }

            @Override
            public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {
                PalLog.d(TAG, "Pubnub messageAction");
            }
        };
        mPubNub.addListener(subscribeCallback);

    }

    @Override
    public void setLogging(boolean isLoggingEnable) {

    }

    @Override
    public boolean isLoggingEnable() {
        return false;
    }

    @Override
    public void onDestory() {
        PalLog.d(TAG, "onDestory: " + hashCode());
        // Removing the listener first keeps shutdown status events from reaching the delegate;
        // nulling the field afterwards makes any later call on this client fail.
        mPubNub.removeListener(subscribeCallback);
        subscribeCallback = null;
        mPubNub.destroy();
        mPubNub.stop();
        mPubNub = null;
    }
}
