/*
 * Holds two string properties, an id and a slot id, each with a getter and a setter backed by
 * native state. Instances come from the static createDisplayInfo, which delegates to a static
 * native method on CppProxy. Setters write straight through to native code, getters ask native
 * code each time, and the handle is released once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDisplayInfo {
    public abstract String getId();

    public abstract String getSlotId();

    public abstract void setId(String identifier);

    public abstract void setSlotId(String slotId);

    /**
     * Public way to obtain an instance, since CppProxy's constructor is private; the object
     * returned is whatever the native factory supplies.
     */
    public static IDisplayInfo createDisplayInfo() {
        return CppProxy.createDisplayInfo();
    }

    private static final class CppProxy extends IDisplayInfo {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long ref);

        private native String native_getId(long ref);

        private native String native_getSlotId(long ref);

        private native void native_setId(long ref, String identifier);

        private native void native_setSlotId(long ref, String slotId);

        /**
         * Rejects a zero handle with a RuntimeException, so getters and setters never run against
         * zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * At most one call reaches nativeDestroy; the flag is not consulted by the getters and
         * setters.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public String getSlotId() {
            return native_getSlotId(this.nativeRef);
        }

        public String getId() {
            return native_getId(this.nativeRef);
        }

        public void setSlotId(String slotId) {
            native_setSlotId(this.nativeRef, slotId);
        }

        /**
         * Nothing is stored in Java; a later getId asks native code for the value.
         */
        public void setId(String identifier) {
            native_setId(this.nativeRef, identifier);
        }

        public static native IDisplayInfo createDisplayInfo();
    }
}
