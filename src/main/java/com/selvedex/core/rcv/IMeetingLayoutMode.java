/*
 * Describes one layout mode: its layout type, its icon type, whether it is content only, whether
 * its settings are enabled, the thumbnail's visibility, position and size, and whether it is
 * selected. Every getter forwards nativeRef to native code, so nothing is cached in Java and each
 * read reflects the native object at that moment. IMeetingLayoutConfigViewModel.getMode and
 * getCurrentMode return this type.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingLayoutMode {
    public abstract EMeetingLayoutType getType();

    public abstract EIconType getIconType();

    public abstract boolean isContentOnly();

    public abstract boolean isSettingEnable();

    public abstract boolean isThumbnailVisible();

    public abstract EIconPosition getThumbnailPosition();

    public abstract EIconSize getThumbnailSize();

    public abstract boolean isSelected();

    private static final class CppProxy extends IMeetingLayoutMode {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws here, so nativeRef is non-zero for every constructed proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            // getAndSet returns the old value, so at most one caller sees false and frees the
            // native object; later calls, such as the finalizer after an explicit destroy, do
            // nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EMeetingLayoutType getType() {
            return native_getType(this.nativeRef);
        }
        private native EMeetingLayoutType native_getType(long _nativeRef);

        @Override
        public EIconType getIconType() {
            return native_getIconType(this.nativeRef);
        }
        private native EIconType native_getIconType(long _nativeRef);

        @Override
        public boolean isContentOnly() {
            return native_isContentOnly(this.nativeRef);
        }
        private native boolean native_isContentOnly(long _nativeRef);

        @Override
        public boolean isSettingEnable() {
            // isSettingEnable and the thumbnail getters are independent native reads; Java does
            // not tie the thumbnail values to either flag.
            return native_isSettingEnable(this.nativeRef);
        }
        private native boolean native_isSettingEnable(long _nativeRef);

        @Override
        public boolean isThumbnailVisible() {
            return native_isThumbnailVisible(this.nativeRef);
        }
        private native boolean native_isThumbnailVisible(long _nativeRef);

        @Override
        public EIconPosition getThumbnailPosition() {
            return native_getThumbnailPosition(this.nativeRef);
        }
        private native EIconPosition native_getThumbnailPosition(long _nativeRef);

        @Override
        public EIconSize getThumbnailSize() {
            return native_getThumbnailSize(this.nativeRef);
        }
        private native EIconSize native_getThumbnailSize(long _nativeRef);

        @Override
        public boolean isSelected() {
            return native_isSelected(this.nativeRef);
        }
        private native boolean native_isSelected(long _nativeRef);
    }
}
