/*
 * Supplies the RTC engine's platform bundle as one process-wide instance, built from the Context
 * passed to the first getInstance call. The constructor creates the network status provider, local
 * storage, local resource and async socket manager at once. The audio manager and performance info
 * providers are created on their first getter call and reused after that. The other getters return
 * the objects stored by the constructor.
 */
package com.ixlevan.pal;

import android.content.Context;

import com.ixlevan.rcrtc.AsyncSocketManagerImpl;
import com.ixlevan.rcrtc.LocalResourceImpl;
import com.ixlevan.rcrtc.LocalStorageImpl;
import com.ixlevan.rtc.AsyncSocketManager;
import com.ixlevan.rtc.IAudioManagerProvider;
import com.ixlevan.rtc.ICallKitConflictChecker;
import com.ixlevan.rtc.IPerformanceInfoProvider;
import com.ixlevan.rtc.IRtcNetworkStatusProvider;
import com.ixlevan.rtc.IRtcPalBundle;
import com.ixlevan.rtc.LocalResource;
import com.ixlevan.rtc.LocalStorage;

public class RtcPalBundleImpl extends IRtcPalBundle {

    /**
     * Set once by getInstance. The second null check, made under the class lock, stops two first
     * callers racing each other from building two bundles.
     */
    private static RtcPalBundleImpl mInstance;

    private Context mApplicationContext;
    private IRtcNetworkStatusProvider mNetworkStatusProvider;

    private IAudioManagerProvider mAudioManagerProvider;
    private IPerformanceInfoProvider mPerformanceInfoProvider;
    private LocalStorage mLocalStorage;
    private LocalResource mLocalResource;
    private AsyncSocketManager mAsyncSocketManager;

    /**
     * Private so instances come only from getInstance. The context is kept so the lazily built
     * providers can use it later.
     */
    private RtcPalBundleImpl(Context context) {
        mApplicationContext = context;
        mNetworkStatusProvider = new NetworkStatusProviderImpl(context);
        mLocalStorage = new LocalStorageImpl(context);
        mLocalResource = new LocalResourceImpl(context);
        mAsyncSocketManager = new AsyncSocketManagerImpl();
    }

    /**
     * Only the context from the call that creates the instance is used; contexts passed on later
     * calls are ignored.
     */
    public static RtcPalBundleImpl getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RtcPalBundleImpl.class) {
                if (mInstance == null) {
                    mInstance = new RtcPalBundleImpl(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public IRtcNetworkStatusProvider getRtcNetworkStatusProvider() {
        if (mNetworkStatusProvider == null) {
            mNetworkStatusProvider = new NetworkStatusProviderImpl(mApplicationContext);
        }
        return mNetworkStatusProvider;
    }

    @Override
    public IAudioManagerProvider getAudioManagerProvider() {
        // Locks on the bundle so concurrent first calls still create a single audio manager
        // provider.
        synchronized (this) {
            if (mAudioManagerProvider == null) {
                mAudioManagerProvider = new RTCAudioManagerProviderImpl(mApplicationContext);
            }
            return mAudioManagerProvider;
        }
    }

    @Override
    public IPerformanceInfoProvider getPerformanceInfoProvider() {
        if (mPerformanceInfoProvider == null) {
            mPerformanceInfoProvider = new PerformanceInfoProviderImpl(mApplicationContext);
        }
        return mPerformanceInfoProvider;
    }

    @Override
    public LocalStorage getLocalStorage() {
        return mLocalStorage;
    }

    @Override
    public LocalResource getLocalResource() {
        return mLocalResource;
    }

    @Override
    public AsyncSocketManager getAsyncSocketManager() {
        return mAsyncSocketManager;
    }

    @Override
    public ICallKitConflictChecker getCallKitConflictCheker() {
        return null;
    }
}
