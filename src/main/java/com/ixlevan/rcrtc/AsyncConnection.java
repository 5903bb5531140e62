/*
 * Opens a TLS socket to a host and port on a background task, completes the handshake within a
 * timeout, tells a weakly held listener whether that worked, and then closes the socket. The
 * socket is never handed out, so the task only checks whether the host can be reached. The
 * listener is called from the worker thread before the socket is closed, and the task always
 * returns 0.
 */
package com.ixlevan.rcrtc;

import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AsyncConnection extends AsyncTask<Void, String, Integer> {
    private String TAG = getClass().getSimpleName();
    private String mUrl;
    private long mPort;
    private int mTimeout;
    private Socket mSocket;
    /**
     * Held weakly so a pending task does not keep its listener alive; if the listener is gone when
     * the task runs, no socket is opened.
     */
    private WeakReference<IAsyncConnectionListener> mConnectionListener;

    private static SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

    public AsyncConnection(String url, long port, int timeout, IAsyncConnectionListener connectionListener) {
        mUrl = url;
        mPort = port;
        mTimeout = timeout;
        mConnectionListener = new WeakReference<IAsyncConnectionListener>(connectionListener);
    }

    @Override
    protected Integer doInBackground(Void... params) {

        if (mConnectionListener == null) {
            return 0;
        }

        IAsyncConnectionListener listener = mConnectionListener.get();
        if (listener == null) {
            return 0;
        }

        try {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Start connection to %s:%d Timeout: %d ms", mUrl, mPort, mTimeout));

            mSocket = socketFactory.createSocket();
            SocketAddress address = new InetSocketAddress(mUrl, (int) mPort);
            // The same timeout limits the connect and, through setSoTimeout, each blocking read
            // during the handshake; with the 3000 ms that AsyncSocketImpl passes, either step
            // gives up after about three seconds.
            mSocket.connect(address, mTimeout);
            mSocket.setSoTimeout(mTimeout);
            ((SSLSocket) mSocket).startHandshake();

            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug,
                    String.format("Secured connection to %s:%d success", mUrl, mPort));

            // Both flags are true together on success and false together on failure below.
            listener.OnConnectionResult(this, true, true);
        } catch (IOException | NullPointerException exception) {
            RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError,
                    String.format("Failed to create socket connection to %s:%d. Error: %s", mUrl, mPort, exception.toString()));

            listener.OnConnectionResult(this, false, false);
        } finally {
            try{
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }
}
