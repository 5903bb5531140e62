/*
 * Mutable chat post whose fields live in a native object: ids, text, raw and formatted text,
 * creation time, a self-authored flag, send status, and creator data. CppProxy reads and writes
 * each field by passing its native handle to a matching native method and keeps nothing in Java,
 * so a setter's effect appears in later getters only through the native object. create() builds a
 * fresh post natively. The formatted text and the creator IParticipant can only be read. The
 * handle is released at most once, either explicitly or on finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatPost {
    public abstract long getId();

    /**
     * setId and setUniqueId store two separate long values; Java never derives one from the other.
     */
    public abstract void setId(long id);

    public abstract long getUniqueId();

    public abstract void setUniqueId(long uniqueId);

    /**
     * Text and raw text each have their own getter and setter, while formatted text is read-only.
     * Setting one makes no Java-side change to the others, so any link between them is native.
     */
    public abstract String getText();

    public abstract void setText(String text);

    public abstract String getRawText();

    public abstract void setRawText(String rawText);

    public abstract String getFormattedText();

    /**
     * Creation time travels as a long, unchanged in both directions.
     */
    public abstract long getCreateTime();

    public abstract void setCreateTime(long createTime);

    public abstract boolean getIsCreatedByMyself();

    public abstract void setIsCreatedByMyself(boolean isCreatedByMyself);

    /**
     * The send status enum passes through unchanged in both directions; no Java check rejects a
     * null value.
     */
    public abstract EInMeetingChatSendStatus getSendStatus();

    public abstract void setSendStatus(EInMeetingChatSendStatus sendStatus);

    /**
     * The creator object comes only from native code; no setter accepts an IParticipant.
     */
    public abstract IParticipant getCreator();

    public abstract String getCreatorDisplayName();

    /**
     * This getter takes a width, while setCreatorHeadshotUrl stores a single String with no width,
     * so what a given width returns after a set is decided natively.
     */
    public abstract String getCreatorHeadshotUrl(int width);

    public abstract void setCreatorDisplayName(String creatorDisplayName);

    public abstract void setCreatorHeadshotUrl(String creatorHeadshotUrl);

    /**
     * Takes no arguments and delegates to the static native CppProxy.create, so both the new post
     * and its starting field values come from native code.
     */
    public static IInMeetingChatPost create() {
        return CppProxy.create();
    }

    /**
     * Private implementation over one native post object; its private constructor keeps Java code
     * outside IInMeetingChatPost from creating one.
     */
    private static final class CppProxy extends IInMeetingChatPost {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws a RuntimeException, so each proxy has a nonzero nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release is one-shot: getAndSet returns false only to the first caller, which runs
            // nativeDestroy, while a later call, such as finalize after an explicit destroy, gets
            // true and skips it.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each accessor here passes nativeRef and its argument, if any, to the native_ method of
         * the same name and returns the result untouched; none checks destroyed, so a released
         * proxy must not be used.
         */
        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }

        private native long native_getId(long nativeRef);

        @Override
        public void setId(long id) {
            native_setId(this.nativeRef, id);
        }

        private native void native_setId(long nativeRef, long id);

        @Override
        public long getUniqueId() {
            return native_getUniqueId(this.nativeRef);
        }

        private native long native_getUniqueId(long nativeRef);

        @Override
        public void setUniqueId(long uniqueId) {
            native_setUniqueId(this.nativeRef, uniqueId);
        }

        private native void native_setUniqueId(long nativeRef, long uniqueId);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }

        private native String native_getText(long nativeRef);

        @Override
        public void setText(String text) {
            native_setText(this.nativeRef, text);
        }

        private native void native_setText(long nativeRef, String text);

        @Override
        public String getRawText() {
            return native_getRawText(this.nativeRef);
        }

        private native String native_getRawText(long nativeRef);

        @Override
        public void setRawText(String rawText) {
            native_setRawText(this.nativeRef, rawText);
        }

        private native void native_setRawText(long nativeRef, String rawText);

        @Override
        public String getFormattedText() {
            return native_getFormattedText(this.nativeRef);
        }

        private native String native_getFormattedText(long nativeRef);

        @Override
        public long getCreateTime() {
            return native_getCreateTime(this.nativeRef);
        }

        private native long native_getCreateTime(long nativeRef);

        @Override
        public void setCreateTime(long createTime) {
            native_setCreateTime(this.nativeRef, createTime);
        }

        private native void native_setCreateTime(long nativeRef, long createTime);

        @Override
        public boolean getIsCreatedByMyself() {
            return native_getIsCreatedByMyself(this.nativeRef);
        }

        private native boolean native_getIsCreatedByMyself(long nativeRef);

        @Override
        public void setIsCreatedByMyself(boolean isCreatedByMyself) {
            native_setIsCreatedByMyself(this.nativeRef, isCreatedByMyself);
        }

        private native void native_setIsCreatedByMyself(long nativeRef, boolean isCreatedByMyself);

        @Override
        public EInMeetingChatSendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }

        private native EInMeetingChatSendStatus native_getSendStatus(long nativeRef);

        @Override
        public void setSendStatus(EInMeetingChatSendStatus sendStatus) {
            native_setSendStatus(this.nativeRef, sendStatus);
        }

        private native void native_setSendStatus(long nativeRef, EInMeetingChatSendStatus sendStatus);

        @Override
        public IParticipant getCreator() {
            return native_getCreator(this.nativeRef);
        }

        private native IParticipant native_getCreator(long nativeRef);

        @Override
        public String getCreatorDisplayName() {
            return native_getCreatorDisplayName(this.nativeRef);
        }

        private native String native_getCreatorDisplayName(long nativeRef);

        @Override
        public String getCreatorHeadshotUrl(int width) {
            return native_getCreatorHeadshotUrl(this.nativeRef, width);
        }

        private native String native_getCreatorHeadshotUrl(long nativeRef, int width);

        @Override
        public void setCreatorDisplayName(String creatorDisplayName) {
            native_setCreatorDisplayName(this.nativeRef, creatorDisplayName);
        }

        private native void native_setCreatorDisplayName(long nativeRef, String creatorDisplayName);

        @Override
        public void setCreatorHeadshotUrl(String creatorHeadshotUrl) {
            native_setCreatorHeadshotUrl(this.nativeRef, creatorHeadshotUrl);
        }

        private native void native_setCreatorHeadshotUrl(long nativeRef, String creatorHeadshotUrl);

        /**
         * Static and native, so it needs no handle; it is the only native method in the class that
         * does not receive nativeRef.
         */
        public static native IInMeetingChatPost create();

    }
}
