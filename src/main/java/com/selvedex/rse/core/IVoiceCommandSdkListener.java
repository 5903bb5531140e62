/*
 * Callback contract for voice-command SDK events: speech starting, a recognizer hypothesis string,
 * entry into standby with a list of MeetingItem, and the SDK stopping. Listeners are registered
 * through IVoiceCommandSdkProvider. The nested CppProxy implements every callback by handing its
 * stored native handle and the arguments to a matching native method. A listener object created on
 * the native side can therefore be called from Java like any other.
 */
package com.selvedex.rse.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

abstract public class IVoiceCommandSdkListener
{
    abstract public void didStartSpeaking();

    abstract public void pocketSphinxDidReceiveHypothesis(String hypothesis);

    abstract public void onEnterStandbyMode(ArrayList<MeetingItem> meetingItems);

    abstract public void onStopVoiceCommandSdk();

    private static final class CppProxy extends IVoiceCommandSdkListener
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with RuntimeException, so each proxy carries a nonzero
            // handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag atomically, so nativeDestroy runs at most once even if an
            // explicit call and finalize both arrive.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public void didStartSpeaking()
        {
            native_didStartSpeaking(this.nativeRef);
        }
        private native void native_didStartSpeaking(long _nativeRef);

        public void pocketSphinxDidReceiveHypothesis(String hypothesis)
        {
            native_pocketSphinxDidReceiveHypothesis(this.nativeRef, hypothesis);
        }
        private native void native_pocketSphinxDidReceiveHypothesis(long _nativeRef, String hypothesis);

        public void onEnterStandbyMode(ArrayList<MeetingItem> dataList)
        {
            native_onEnterStandbyMode(this.nativeRef, dataList);
        }
        private native void native_onEnterStandbyMode(long _nativeRef, ArrayList<MeetingItem> dataList);

        public void onStopVoiceCommandSdk()
        {
            native_onStopVoiceCommandSdk(this.nativeRef);
        }
        private native void native_onStopVoiceCommandSdk(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
