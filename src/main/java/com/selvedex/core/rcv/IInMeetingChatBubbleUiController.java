/*
 * Offers a static factory for an in-meeting chat bubble controller: the bubble id and the delegate
 * go to a native factory, and the object it builds is returned. The abstract type declares no
 * instance operations, so callers get no methods through it; the CppProxy behind it holds the
 * native reference until it is destroyed or finalized.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatBubbleUiController
{
    /**
     * Java does not check bubbleId or delegate; both reach the native factory unchanged.
     */
    public static IInMeetingChatBubbleUiController createInMeetingChatBubbleUiController(String bubbleId, IInMeetingBubbleDelegate delegate)
    {
        return CppProxy.createInMeetingChatBubbleUiController(bubbleId, delegate);
    }

    private static final class CppProxy extends IInMeetingChatBubbleUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IInMeetingChatBubbleUiController createInMeetingChatBubbleUiController(String bubbleId, IInMeetingBubbleDelegate delegate);

    }
}
