/*
 * Wraps a PubNub SDK instance. start builds it from the origin, subscribe key and auth key and
 * attaches one listener; subscribe and unsubscribe then change channels one at a time. The
 * listener turns connect and disconnect status events into per-channel subscription states for the
 * delegate and forwards each message's JSON text. It reconnects after unexpected disconnects or
 * timeouts and only logs the other event kinds. Calls made before start do nothing because mPubNub
 * is still null.
 */
package com.ixlevan.pal.impl.pubnub;

import android.util.Log;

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
import com.ixlevan.pal.core.EPubNubNotificationSubscriptionState;
import com.ixlevan.pal.core.IPubNubNotificationClient;
import com.ixlevan.pal.core.IPubNubNotificationClientDelegate;

import java.util.Collections;

public class PubNubNotificationClient extends IPubNubNotificationClient {
    private static final String TAG = "PubNubNotification";

    /**
     * Null until start; subscribe, unsubscribe and stop all check it first.
     */
    private PubNub mPubNub;
    /**
     * The listener reads this on each event, so it can be set before or after start.
     */
    private IPubNubNotificationClientDelegate mDelegate;

    /**
     * Each call builds a fresh configuration and PubNub object and replaces mPubNub; it returns
     * true without checking anything.
     */
    @Override
    public boolean start(String origin, String subscribeKey, String authKey, String pnToken) {
        PNConfiguration pnConfiguration = new PNConfiguration();
        pnConfiguration.setOrigin(origin);
        pnConfiguration.setSubscribeKey(subscribeKey);
        pnConfiguration.setAuthKey(authKey);
        // BODY verbosity makes the SDK log request and response bodies.
        pnConfiguration.setLogVerbosity(PNLogVerbosity.BODY);

        mPubNub = new PubNub(pnConfiguration);
        SubscribeCallback subscribeCallback = new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                Log.d(TAG, "pubnub[" + pubnub.hashCode() + "] status: " + status.getCategory().name());
                // This check comes before the switch, so without a delegate the reconnect cases
                // below are skipped too.
                if (mDelegate == null) {
                    Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] status: null delegate");
                    return;
                }

                // Any category not listed here is ignored.
                switch (status.getCategory()) {
                    // Reports SUBSCRIBED for every channel the instance currently holds, not only
                    // the newest one; with channels a and b subscribed, both get a callback.
                    case PNConnectedCategory:
                        for (String channel : pubnub.getSubscribedChannels()) {
                            mDelegate.onStateChanged(channel, EPubNubNotificationSubscriptionState.SUBSCRIBED, "");
                        }
                        break;

                    case PNDisconnectedCategory:
                        for (String channel : pubnub.getSubscribedChannels()) {
                            mDelegate.onStateChanged(channel, EPubNubNotificationSubscriptionState.NOT_SUBSCRIBED, "");
                        }
                        break;

                    // Both cases share one reconnect call. Nothing is reported to the delegate, so
                    // channels keep the state they were last given.
                    case PNUnexpectedDisconnectCategory:
                    case PNTimeoutCategory:
                        if (mPubNub != null) {
                            mPubNub.reconnect();
                        }
                        break;
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                final String channel = message.getChannel();
                final JsonElement msgJson = message.getMessage();
                // A message missing its channel or payload is only logged. Otherwise the JSON is
                // passed as text with a timestamp argument of 0.
                if (channel != null && msgJson != null) {
                    Log.d(TAG, "message --> " + msgJson.toString());

                    if (mDelegate != null) {
                        mDelegate.onNotificationAccepted(channel, msgJson.toString(), 0L);
                    } else {
                        Log.e(TAG, "pubnub[" + pubnub.hashCode() + "] message: null delegate");
                    }
                } else {
                    Log.d(TAG, "message.getChannel() || message.getMessage() == null");
                }
            }

            // This and the remaining listener methods only log the event type; nothing reaches the
            // delegate.
            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                Log.d(TAG, "Pubnub presence");
            }

            @Override
            public void signal(PubNub pubnub, PNSignalResult signal) {
                Log.d(TAG, "Pubnub signal");
            }

            @Override
            public void user(PubNub pubnub, PNUserResult pnUserResult) {
                Log.d(TAG, "Pubnub user");
            }

            @Override
            public void space(PubNub pubnub, PNSpaceResult pnSpaceResult) {
                Log.d(TAG, "Pubnub space");
            }

            @Override
            public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {
                Log.d(TAG, "Pubnub membership");
            }

            @Override
            public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {
                Log.d(TAG, "Pubnub messageAction");
            }
        };

        mPubNub.addListener(subscribeCallback);
        return true;
    }

    @Override
    public void subscribe(String channel) {
        if (mPubNub != null) {
            Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] subscribe: " + channel);
            // Each call passes a single-channel list; the connected status that follows is
            // reported for every subscribed channel, as handled in the listener.
            mPubNub.subscribe().channels(Collections.singletonList(channel)).execute();
        }
    }

    @Override
    public void unsubscribe(String channel) {
        if (mPubNub != null) {
            Log.d(TAG, "pubnub[" + mPubNub.hashCode() + "] unsubscribe: " + channel);
            mPubNub.unsubscribe().channels(Collections.singletonList(channel)).execute();
        }
    }

    @Override
    public void publish(String channel, String message) {
    }

    @Override
    public void setDelegate(IPubNubNotificationClientDelegate iPubNubNotificationClientDelegate) {
        mDelegate = iPubNubNotificationClientDelegate;
    }

    @Override
    public void stop() {
        Log.d(TAG, "onDestroy: ");
        if (mPubNub != null) {
            // Destroys the SDK instance but leaves mPubNub set; a later start replaces it.
            mPubNub.destroy();
        }
    }
}
