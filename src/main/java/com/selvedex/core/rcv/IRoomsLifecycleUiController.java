/*
 * Bridges a login lifecycle controller to native code. The static create hands a Java
 * IRoomsLifecycleViewModelDelegate to native code and gets back the controller. CppProxy holds the
 * native object's handle and forwards start, cleanup, the setters and isLoggedIn, each with that
 * handle.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsLifecycleUiController
{
    /**
     * The only factory here. It delegates to the native CppProxy.create, so native code decides
     * the returned object and any null result.
     */
    public static IRoomsLifecycleUiController create(final IRoomsLifecycleViewModelDelegate roomsLifecycleViewModelDelegate) {
        return CppProxy.create(roomsLifecycleViewModelDelegate);
    }
    
    public abstract void cleanup();
    
    public abstract boolean isLoggedIn();
    
    public abstract void setDefaultIncomongCall();
    
    /**
     * The map is passed to native code as given. How keys, duplicates or an empty map are treated
     * is decided there.
     */
    public abstract void setExtraUserTraits(final HashMap<String, String> traits);
    
    public abstract void start();
    
    private static final class CppProxy extends IRoomsLifecycleUiController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // A zero handle is rejected, so every proxy that exists holds a non-zero nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            // Only the first call sees false from getAndSet and frees the native object. finalize
            // reuses this path, so the release happens at most once.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }
        
        @Override
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }
        
        @Override
        public void start() {
            this.native_start(this.nativeRef);
        }
        
        @Override
        public void cleanup() {
            this.native_cleanup(this.nativeRef);
        }
        
        @Override
        public boolean isLoggedIn() {
            return this.native_isLoggedIn(this.nativeRef);
        }
        
        @Override
        public void setExtraUserTraits(final HashMap<String, String> hashMap) {
            this.native_setExtraUserTraits(this.nativeRef, hashMap);
        }
        
        @Override
        public void setDefaultIncomongCall() {
            this.native_setDefaultIncomongCall(this.nativeRef);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_start(final long nativeRef);
        
        private native void native_cleanup(final long nativeRef);
        
        private native boolean native_isLoggedIn(final long nativeRef);
        
        private native void native_setExtraUserTraits(final long nativeRef, final HashMap<String, String> traits);
        
        private native void native_setDefaultIncomongCall(final long nativeRef);
        
        public static native IRoomsLifecycleUiController create(final IRoomsLifecycleViewModelDelegate delegate);
    }
}
