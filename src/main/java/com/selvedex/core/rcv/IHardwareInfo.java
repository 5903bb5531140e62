/*
 * Describes one hardware device: its id, name, model, position, connection interface, supported
 * actions, and preferred, activated and connected flags. The proxy stores only the native handle,
 * so every getter and setter crosses into native code and sees native state at the time of the
 * call. The three status flags have getters but no setters here, so Java code can read them but
 * cannot change them through this type.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHardwareInfo {
    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getModel();

    public abstract void setModel(String model);

    public abstract void setPosition(EDevicePosition position);

    public abstract IHardwareActions getActions();

    public abstract void setActions(IHardwareActions actions);

    public abstract void setConnectionInterface(EHardwareConnectionInterface connectionInterface);

    public abstract boolean isPreferred();

    public abstract boolean isActivated();

    public abstract boolean isConnected();

    public abstract EDevicePosition getPosition();

    public abstract EHardwareConnectionInterface getConnectionInterface();

    private static final class CppProxy extends IHardwareInfo {
        /**
         * Besides the destroyed flag, this handle is the only state. Device fields are not cached
         * in Java.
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
        public String getId() {
            // Reads the id from native code each time. Two calls can return different values if
            // the native object changes between them.
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public void setId(String id) {
            // The id string is handed to native code unchanged. Null and empty ids are not
            // rejected in Java.
            native_setId(this.nativeRef, id);
        }
        private native void native_setId(long _nativeRef, String id);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public void setName(String name) {
            // Like setId and setModel, this sends the string straight to native code. A following
            // getName returns whatever the native object then holds.
            native_setName(this.nativeRef, name);
        }
        private native void native_setName(long _nativeRef, String name);

        @Override
        public String getModel() {
            return native_getModel(this.nativeRef);
        }
        private native String native_getModel(long _nativeRef);

        @Override
        public void setModel(String model) {
            native_setModel(this.nativeRef, model);
        }
        private native void native_setModel(long _nativeRef, String model);

        @Override
        public void setPosition(EDevicePosition position) {
            // Sets the value that getPosition later reads from the same native object. There is no
            // Java copy to keep in sync.
            native_setPosition(this.nativeRef, position);
        }
        private native void native_setPosition(long _nativeRef, EDevicePosition position);

        @Override
        public IHardwareActions getActions() {
            // Returns the IHardwareActions object that native code hands back. Callers should not
            // assume a fresh copy on every call, nor that changes to it stay local.
            return native_getActions(this.nativeRef);
        }
        private native IHardwareActions native_getActions(long _nativeRef);

        @Override
        public void setActions(IHardwareActions actions) {
            // Passes the given actions object to native code, for example one obtained from
            // IHardwareUiController.createHardwareActions and filled in with set.
            native_setActions(this.nativeRef, actions);
        }
        private native void native_setActions(long _nativeRef, IHardwareActions actions);

        @Override
        public void setConnectionInterface(EHardwareConnectionInterface connectionInterface) {
            native_setConnectionInterface(this.nativeRef, connectionInterface);
        }
        private native void native_setConnectionInterface(long _nativeRef, EHardwareConnectionInterface connectionInterface);

        @Override
        public boolean isPreferred() {
            // The three is-methods return primitives and have no Java setters. Their values change
            // only as the native object changes.
            return native_isPreferred(this.nativeRef);
        }
        private native boolean native_isPreferred(long _nativeRef);

        @Override
        public boolean isActivated() {
            return native_isActivated(this.nativeRef);
        }
        private native boolean native_isActivated(long _nativeRef);

        @Override
        public boolean isConnected() {
            return native_isConnected(this.nativeRef);
        }
        private native boolean native_isConnected(long _nativeRef);

        @Override
        public EDevicePosition getPosition() {
            return native_getPosition(this.nativeRef);
        }
        private native EDevicePosition native_getPosition(long _nativeRef);

        @Override
        public EHardwareConnectionInterface getConnectionInterface() {
            // Like the other getters, this reads from native code with no caching in Java.
            return native_getConnectionInterface(this.nativeRef);
        }
        private native EHardwareConnectionInterface native_getConnectionInterface(long _nativeRef);
    }
}
