/*
 * Exposes breakout-room state to the UI: whether the current room is a breakout room, its name, a
 * new room name, whether a return to the main room is under way, and a call to return to the main
 * room. The only implementation here is the proxy. It holds no room state and forwards every call
 * to native code with its handle, so each query reflects native state at the moment of the call.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBreakoutRoomsUiController {
    public abstract boolean isBreakoutRoom();

    public abstract String getBreakoutRoomName();

    public abstract String getNewRoomName();

    public abstract boolean isReturningToMain();

    public abstract void returnToMainRoom();

    private static final class CppProxy extends IBreakoutRoomsUiController {
        /**
         * Native handle. It never changes after construction and is the first argument of every
         * native method below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isBreakoutRoom() {
            // Reads a primitive boolean from native code on each call. Nothing is cached, so
            // repeated calls can give different answers as the native state changes.
            return native_isBreakoutRoom(this.nativeRef);
        }
        private native boolean native_isBreakoutRoom(long _nativeRef);

        @Override
        public String getBreakoutRoomName() {
            // The name string is returned from native code on every call. A native String method
            // can return null, and the proxy does not guard against that, so callers should not
            // assume the result is non-null.
            return native_getBreakoutRoomName(this.nativeRef);
        }
        private native String native_getBreakoutRoomName(long _nativeRef);

        @Override
        public String getNewRoomName() {
            return native_getNewRoomName(this.nativeRef);
        }
        private native String native_getNewRoomName(long _nativeRef);

        @Override
        public boolean isReturningToMain() {
            return native_isReturningToMain(this.nativeRef);
        }
        private native boolean native_isReturningToMain(long _nativeRef);

        @Override
        public void returnToMainRoom() {
            // Returns void, so the Java side gets no direct result. Progress can only be observed
            // through the other queries, such as isReturningToMain.
            native_returnToMainRoom(this.nativeRef);
        }
        private native void native_returnToMainRoom(long _nativeRef);
    }
}
