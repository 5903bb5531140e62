/*
 * Wraps one reachability check that a UUID identifies. It starts an AsyncConnection on the thread
 * pool, turns its result into a single reachable flag for a weakly held socket observer, and then
 * asks its manager to drop it. Cancelling only sets a flag that hides the report; the connection
 * attempt still runs to the end.
 */
package com.ixlevan.rcrtc;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ixlevan.rtc.ISocketObserver;

import java.lang.ref.WeakReference;

public class AsyncSocketImpl implements IAsyncConnectionListener {
    private String TAG = getClass().getSimpleName();
    private String mUrl;
    private String mUuid;
    private long mPort;
    private boolean mIsCancelled;

    private Handler mMainHandler;
    private WeakReference<ISocketObserver> mSocketObserver;
    private WeakReference<AsyncSocketManagerImpl> mAsyncSocketManagerImpl;

    public AsyncSocketImpl(String uuid, String url, long port, AsyncSocketManagerImpl asyncSocketManager, ISocketObserver socketObserver) {
        mUuid = uuid;
        mUrl = url;
        mPort = port;
        mIsCancelled = false;

        mMainHandler = new Handler(Looper.getMainLooper());
        mAsyncSocketManagerImpl = new WeakReference<>(asyncSocketManager);
        mSocketObserver = new WeakReference<>(socketObserver);

        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                String.format("Create async socket. UUID %s Host %s Port %d", uuid, mUrl, mPort));
    }

    public void cancelConnection() {
        this.mIsCancelled = true;
    }

    public void startConnectServer() {
        // Posted to the main looper because an AsyncTask must be created and executed from the
        // main thread; the 3000 ms timeout is fixed here.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                AsyncConnection connection = new AsyncConnection(mUrl, mPort, 3000, AsyncSocketImpl.this);
                connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Runs on the AsyncConnection worker thread, so the observer is called off the main thread.
     */
    @Override
    public void OnConnectionResult(AsyncConnection connection, boolean isConnected, boolean isSecured) {
        // A cancelled socket, or one whose observer is gone, returns here and is never removed
        // from the manager's list.
        if (mIsCancelled) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Socket connection to %s:%d is cancelled", mUrl, mPort));
            return;
        }

        if (mSocketObserver == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,
                    "On connection result failed. Socket observer is null");
            return;
        }

        ISocketObserver socketObserver = mSocketObserver.get();
        if (socketObserver == null) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,
                    "On connection result failed. Socket observer is null");
            return;
        }

        // Reachable only when both flags are true; AsyncConnection sets them together, so this
        // reflects whether the connect and handshake succeeded.
        boolean canReach = isConnected && isSecured;
        socketObserver.onConnectionResult(mUuid, canReach);

        if (mAsyncSocketManagerImpl == null) {
            return;
        }

        AsyncSocketManagerImpl asyncSocketManager = mAsyncSocketManagerImpl.get();
        if (asyncSocketManager == null) {
            return;
        }

        asyncSocketManager.removeAsyncSocket(this);
    }
}
