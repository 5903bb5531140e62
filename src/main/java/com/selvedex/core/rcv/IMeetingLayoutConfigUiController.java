/*
 * Controls meeting layout configuration through a native object. Callers read state from an
 * IMeetingLayoutConfigViewModel, pick a layout type, enter or leave view mode, and adjust the
 * active speaker thumbnail and the show-all-participants flag. CppProxy forwards each call with
 * nativeRef and holds no Java state beyond the handle and its destroyed flag.
 * IMeetingLayoutConfigDelegate callbacks name this controller when they report updates and errors.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingLayoutConfigUiController {
    public abstract IMeetingLayoutConfigViewModel getViewModel();

    public abstract void selectMeetingLayout(EMeetingLayoutType type);

    public abstract void enterViewMode();

    public abstract void leaveViewMode();

    public abstract void setActiveSpeakerThumbnailVisible(boolean visible);

    public abstract void setActiveSpeakerThumbnailPosition(EIconPosition position);

    public abstract void setActiveSpeakerThumbnailSize(EIconSize size);

    public abstract void setShowAllParticipants(boolean showAll);

    /**
     * The constructor is private and never called from Java here, so proxies are built by native
     * code.
     */
    private static final class CppProxy extends IMeetingLayoutConfigUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            // The flag is set before the native release, so a concurrent or later call, including
            // one from finalize, skips it.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IMeetingLayoutConfigViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IMeetingLayoutConfigViewModel native_getViewModel(long _nativeRef);

        @Override
        public void selectMeetingLayout(EMeetingLayoutType type) {
            // The enum value goes to native code unchecked; a null type is passed through as is.
            native_selectMeetingLayout(this.nativeRef, type);
        }
        private native void native_selectMeetingLayout(long _nativeRef, EMeetingLayoutType type);

        @Override
        public void enterViewMode() {
            // enterViewMode and leaveViewMode are separate native calls; Java does not track
            // whether view mode is active, so pairing them is up to the caller.
            native_enterViewMode(this.nativeRef);
        }
        private native void native_enterViewMode(long _nativeRef);

        @Override
        public void leaveViewMode() {
            native_leaveViewMode(this.nativeRef);
        }
        private native void native_leaveViewMode(long _nativeRef);

        @Override
        public void setActiveSpeakerThumbnailVisible(boolean visible) {
            // The thumbnail setters return nothing, so Java gets no confirmation from them.
            native_setActiveSpeakerThumbnailVisible(this.nativeRef, visible);
        }
        private native void native_setActiveSpeakerThumbnailVisible(long _nativeRef, boolean visible);

        @Override
        public void setActiveSpeakerThumbnailPosition(EIconPosition position) {
            native_setActiveSpeakerThumbnailPosition(this.nativeRef, position);
        }
        private native void native_setActiveSpeakerThumbnailPosition(long _nativeRef, EIconPosition position);

        @Override
        public void setActiveSpeakerThumbnailSize(EIconSize size) {
            native_setActiveSpeakerThumbnailSize(this.nativeRef, size);
        }
        private native void native_setActiveSpeakerThumbnailSize(long _nativeRef, EIconSize size);

        @Override
        public void setShowAllParticipants(boolean showAll) {
            native_setShowAllParticipants(this.nativeRef, showAll);
        }
        private native void native_setShowAllParticipants(long _nativeRef, boolean showAll);
    }
}
