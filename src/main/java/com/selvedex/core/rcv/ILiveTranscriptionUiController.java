/*
 * Controls live transcription from Java by forwarding every call, along with a native handle, to a
 * native controller through CppProxy. start, stop, getHistory and getHistoryWithPhraseId return
 * nothing. The delegate interface has matching callbacks, onUpdateTranscription and
 * onUpdateHistory, for transcript data, and delegates are registered through addDelegate. Current
 * settings, connect status and the two caches are read directly from native code. The controller's
 * own destroy is separate from _djinni_private_destroy, which is the call that frees the native
 * object.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ILiveTranscriptionUiController {

    public abstract void init();

    /**
     * The delegate object itself is passed to native code, so native callbacks can reach it later;
     * removeDelegate passes an object back in the same way.
     */
    public abstract void addDelegate(ILiveTranscriptionDelegate delegate);

    public abstract void removeDelegate(ILiveTranscriptionDelegate delegate);

    /**
     * Calls the native controller's destroy. It does not touch the destroyed flag or free the
     * proxy's native object; that still happens through _djinni_private_destroy or finalize.
     */
    public abstract void destroy();

    public abstract void start();

    public abstract void stop();

    /**
     * Differs from getHistory only by the phrase id argument. maxCount goes to native code as a
     * Java int with no range check on this side.
     */
    public abstract void getHistoryWithPhraseId(XLiveTranscriptionPhraseId phraseId, int maxCount);

    public abstract void getHistory(int maxCount);

    public abstract ILiveTranscriptionSettingsEventData getCurrentSettings();

    public abstract ELiveTranscriptionConnectStatus getConnectStatus();

    public abstract boolean isAllowLiveTranscriptionWithLD();

    /**
     * Returns a list of ILiveTranscriptionEventData, the same type passed to onUpdateTranscription
     * and onUpdateHistory. Each element is its own proxy over its own native object.
     */
    public abstract ArrayList<ILiveTranscriptionEventData> getCache();

    public abstract ArrayList<ILiveTranscriptionSettingsEventData> getSettingsCache();

    /**
     * Takes the same two enum types that ILiveTranscriptionSettingsEventData reports together with
     * their lock flags.
     */
    public abstract void updateSettings(ELiveTranscriptionVisibility newVisibility, ELiveTranscriptionDownloadCopy newDownloadAndCopy);

    private static final class CppProxy extends ILiveTranscriptionUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refuses a zero handle, so every controller proxy is bound to a native controller.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Only the first caller gets false from getAndSet and frees the native object; calls made
         * after that, including the one from finalize, do nothing.
         */
        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
              nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void init()
        {
            native_init(this.nativeRef);
        }

        public void addDelegate(ILiveTranscriptionDelegate delegate)
        {
            native_addDelegate(this.nativeRef, delegate);
        }

        public void removeDelegate(ILiveTranscriptionDelegate delegate)
        {
            native_removeDelegate(this.nativeRef, delegate);
        }

        public void destroy()
        {
            native_destroy(this.nativeRef);
        }

        public void start()
        {
            native_start(this.nativeRef);
        }

        public void stop()
        {
            native_stop(this.nativeRef);
        }

        public void getHistoryWithPhraseId(XLiveTranscriptionPhraseId phraseId, int maxCount)
        {
            native_getHistoryWithPhraseId(this.nativeRef, phraseId, maxCount);
        }

        public void getHistory(int maxCount)
        {
            native_getHistory(this.nativeRef, maxCount);
        }

        public ILiveTranscriptionSettingsEventData getCurrentSettings()
        {
            return native_getCurrentSettings(this.nativeRef);
        }

        public ELiveTranscriptionConnectStatus getConnectStatus()
        {
            return native_getConnectStatus(this.nativeRef);
        }

        public boolean isAllowLiveTranscriptionWithLD()
        {
            return native_isAllowLiveTranscriptionWithLD(this.nativeRef);
        }

        public ArrayList<ILiveTranscriptionEventData> getCache()
        {
            return native_getCache(this.nativeRef);
        }

        public ArrayList<ILiveTranscriptionSettingsEventData> getSettingsCache()
        {
            return native_getSettingsCache(this.nativeRef);
        }

        public void updateSettings(ELiveTranscriptionVisibility newVisibility, ELiveTranscriptionDownloadCopy newDownloadAndCopy)
        {
            native_updateSettings(this.nativeRef, newVisibility, newDownloadAndCopy);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_init(long nativeRef);
        private native void native_addDelegate(long nativeRef, ILiveTranscriptionDelegate delegate);
        private native void native_removeDelegate(long nativeRef, ILiveTranscriptionDelegate delegate);
        private native void native_destroy(long nativeRef);
        private native void native_start(long nativeRef);
        private native void native_stop(long nativeRef);
        private native void native_getHistoryWithPhraseId(long nativeRef, XLiveTranscriptionPhraseId phraseId, int maxCount);
        private native void native_getHistory(long nativeRef, int maxCount);
        private native ILiveTranscriptionSettingsEventData native_getCurrentSettings(long nativeRef);
        private native ELiveTranscriptionConnectStatus native_getConnectStatus(long nativeRef);
        private native boolean native_isAllowLiveTranscriptionWithLD(long nativeRef);
        private native ArrayList<ILiveTranscriptionEventData> native_getCache(long nativeRef);
        private native ArrayList<ILiveTranscriptionSettingsEventData> native_getSettingsCache(long nativeRef);
        private native void native_updateSettings(long nativeRef, ELiveTranscriptionVisibility newVisibility, ELiveTranscriptionDownloadCopy newDownloadAndCopy);
    }
}
