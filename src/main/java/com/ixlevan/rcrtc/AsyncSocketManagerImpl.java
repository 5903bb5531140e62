/*
 * Tracks the AsyncSocketImpl checks that are still running. Starting a check registers and
 * launches it, and cancelling marks every registered check so its result is dropped. Each check
 * removes itself after it reports.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.AsyncSocketManager;
import com.ixlevan.rtc.ISocketObserver;

import java.util.concurrent.CopyOnWriteArrayList;

public class AsyncSocketManagerImpl extends AsyncSocketManager {
    private String TAG = getClass().getSimpleName();

    /**
     * Copy-on-write so removals from worker threads cannot disturb the iteration in
     * cancelAsyncSocket.
     */
    private CopyOnWriteArrayList<AsyncSocketImpl> mAsyncSocketList = new CopyOnWriteArrayList<>();

    public AsyncSocketManagerImpl() {
    }

    @Override
    public void startAsyncSocket(String uuid, String host, long port, ISocketObserver socketObserver) {
        synchronized (this) {
            AsyncSocketImpl asyncSocket = new AsyncSocketImpl(uuid, host, port, this, socketObserver);
            // Added before starting so the self-removal that follows the result always finds it.
            mAsyncSocketList.add(asyncSocket);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Async socket list size: " + mAsyncSocketList.size());
            asyncSocket.startConnectServer();
        }
    }

    @Override
    public void cancelAsyncSocket() {
        synchronized (this){
            for (AsyncSocketImpl asyncSocket : mAsyncSocketList) {
                asyncSocket.cancelConnection();
            }
        }
    }

    public void removeAsyncSocket(AsyncSocketImpl asyncSocket) {
        synchronized (this){
            mAsyncSocketList.remove(asyncSocket);
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Async socket list size: " + mAsyncSocketList.size());
        }
    }
}
