/*
 * Stand-in for the PubNub network (unreachable here): a Robolectric shadow of the app's
 * RcvPubnubNotificationClient that keeps the delegate and the channels it subscribes to (in StandIn)
 * and makes no network call. A message published on a channel comes from the run
 * (CoreEvents.remote) and reaches the delegate as PubNub's would.
 */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.EPubnubNotificationSubscriptionState;
import com.selvedex.core.rcv.IPubnubNotificationClientDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.pal.rcv.pubnub.RcvPubnubNotificationClient", isInAndroidSdk = false)
public class PubnubNotificationClient {
    private IPubnubNotificationClientDelegate delegate;

    @Implementation protected void __constructor__(String origin, String subscribeKey, String authKey) { }

    @Implementation protected void setDelegate(IPubnubNotificationClientDelegate delegate) { this.delegate = delegate; }

    @Implementation protected void subscribe(String channel) {
        IPubnubNotificationClientDelegate d = delegate;
        if (d == null) return;
        StandIn.get().pubnubChannels.put(channel, d);
        StandIn.post(() -> d.onChangeState(channel, EPubnubNotificationSubscriptionState.SUBSCRIBED, ""));
    }

    @Implementation protected void unsubscribe(String channel) {
        StandIn.get().pubnubChannels.remove(channel);
        IPubnubNotificationClientDelegate d = delegate;
        if (d != null) StandIn.post(() -> d.onChangeState(channel, EPubnubNotificationSubscriptionState.NOTSUBSCRIBED, ""));
    }

    @Implementation protected void onDestory() { StandIn.get().pubnubChannels.values().remove(delegate); }
}
