/*
 * Upgrade coordination controller bridged to native code. CppProxy wraps a non-zero handle and
 * forwards each call. Most methods are void, and IRoomsUpgradeDelegate, registered through
 * setDelegate, has callbacks with matching names such as onCommandHostToUpgrade and
 * onVerifyUpgradeInfo. Only loadFile and updateFile return values directly: a string and a
 * boolean.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRoomsUpgradeUiController
{
    public abstract void commandHostToUpgrade();
    
    public abstract void exchageAppInfo();
    
    public abstract String loadFile();
    
    public abstract void requestCounterpartUpgradingStatus();
    
    public abstract void setDelegate(final IRoomsUpgradeDelegate delegate);
    
    public abstract void syncUpgradingStatusToCounterpart(final EUpgradingStatus status);
    
    public abstract boolean updateFile(final String content);
    
    public abstract void verifyUpgradeInfo(final String hostInfo, final String controllerInfo);
    
    private static final class CppProxy extends IRoomsUpgradeUiController
    {
        private final long nativeRef;
        /**
         * Set by the first destroy call, so the handle is freed at most once.
         */
        private final AtomicBoolean destroyed;
        
        private CppProxy(final long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // Zero is refused, so every forwarded call gets a non-zero handle.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }
        
        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so a second call, whether from code or from
            // finalize, skips nativeDestroy.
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
        public void setDelegate(final IRoomsUpgradeDelegate roomsUpgradeDelegate) {
            this.native_setDelegate(this.nativeRef, roomsUpgradeDelegate);
        }
        
        @Override
        public void exchageAppInfo() {
            this.native_exchageAppInfo(this.nativeRef);
        }
        
        @Override
        public void verifyUpgradeInfo(final String hostInfo, final String controllerInfo) {
            // Both strings go in one call, and Java does not parse or check either of them.
            this.native_verifyUpgradeInfo(this.nativeRef, hostInfo, controllerInfo);
        }
        
        @Override
        public void commandHostToUpgrade() {
            this.native_commandHostToUpgrade(this.nativeRef);
        }
        
        @Override
        public void requestCounterpartUpgradingStatus() {
            this.native_requestCounterpartUpgradingStatus(this.nativeRef);
        }
        
        @Override
        public void syncUpgradingStatusToCounterpart(final EUpgradingStatus upgradingStatus) {
            this.native_syncUpgradingStatusToCounterpart(this.nativeRef, upgradingStatus);
        }
        
        @Override
        public String loadFile() {
            // Reads a string from native code. Its format and the empty or null case are handled
            // there.
            return this.native_loadFile(this.nativeRef);
        }
        
        @Override
        public boolean updateFile(final String content) {
            // Returns the native boolean as is. A false result is not turned into an exception
            // here, so callers must check it.
            return this.native_updateFile(this.nativeRef, content);
        }
        
        private native void nativeDestroy(final long nativeRef);
        
        private native void native_setDelegate(final long nativeRef, final IRoomsUpgradeDelegate delegate);
        
        private native void native_exchageAppInfo(final long nativeRef);
        
        private native void native_verifyUpgradeInfo(final long nativeRef, final String hostInfo, final String controllerInfo);
        
        private native void native_commandHostToUpgrade(final long nativeRef);
        
        private native void native_requestCounterpartUpgradingStatus(final long nativeRef);
        
        private native void native_syncUpgradingStatusToCounterpart(final long nativeRef, final EUpgradingStatus status);
        
        private native String native_loadFile(final long nativeRef);
        
        private native boolean native_updateFile(final long nativeRef, final String content);
    }
}
