/*
 * Controls the custom transport: it registers a delegate, posts a message on a chosen channel with
 * a callback, reports whether local communication is connected, and hands out a message builder.
 * The proxy forwards each call with its stored handle to native code and releases the handle once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public /*non-final*/ abstract class ICustomTransportUiController
{
    public abstract void setDelegate(ICustomTransportDelegate delegate);

    public abstract void postMessage(EChannelType channelType, XCustomTransportMessage message, IPostMessageCallback callback);

    public abstract boolean hasLocalCommunicationConnected();

    public abstract ICustomTransportMessageBuilder getBuilder();

    private static final class CppProxy extends ICustomTransportUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Zero is refused, so every forwarded call carries a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag lets nativeDestroy run for the first destroy only, whether that
            // comes from code or from finalize.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setDelegate(ICustomTransportDelegate delegate)
        {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override
        public void postMessage(EChannelType channelType, XCustomTransportMessage message, IPostMessageCallback callback)
        {
            // Channel, message and callback go to native code together; since the method returns
            // void, any completion is reported through the callback.
            native_postMessage(this.nativeRef, channelType, message, callback);
        }

        @Override
        public boolean hasLocalCommunicationConnected()
        {
            return native_hasLocalCommunicationConnected(this.nativeRef);
        }

        @Override
        public ICustomTransportMessageBuilder getBuilder()
        {
            // The builder comes from native code on each call, and this proxy does not store it.
            return native_getBuilder(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_setDelegate(long _nativeRef, ICustomTransportDelegate delegate);
        private native void native_postMessage(long _nativeRef, EChannelType channelType, XCustomTransportMessage message, IPostMessageCallback callback);
        private native boolean native_hasLocalCommunicationConnected(long _nativeRef);
        private native ICustomTransportMessageBuilder native_getBuilder(long _nativeRef);
    }
}
