/*
 * Receives the outcome of one AsyncConnection probe, from its worker thread.
 */
package com.ixlevan.rcrtc;

public interface IAsyncConnectionListener {
    void OnConnectionResult(AsyncConnection asyncConnection, boolean isReachAbleHost, boolean isSocketCreated);
}
