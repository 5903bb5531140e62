/*
 * Read-only view of one in-meeting chat conversation, covering its identity, latest-message
 * details, display and avatar data, private and host-chat flags, send status and chat type.
 * CppProxy answers each query by calling a native getter with its handle. It stores no field
 * besides that handle and the destroyed flag, so each call reads the native object again, and two
 * calls can differ if that object changes between them. No setter is declared, and the chat list
 * view model returns objects of this type by index.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatConversation {
    public abstract String getChatId();

    public abstract String getLatestMessage();

    public abstract boolean isMeSendLatestMessage();

    public abstract long getMessageTimestamp();

    public abstract String getConversationDisplayName();

    /**
     * This is the one query that takes a parameter; width is passed unchanged and nothing is
     * cached per width, so each call is a fresh native lookup.
     */
    public abstract String getConversationHeadshotUrl(int width);

    /**
     * The color comes back as a long and is not decoded in Java; the caller decides how to read
     * its bits.
     */
    public abstract long getHeadshotColor();

    public abstract String getInitialsAvatarName();

    public abstract long getUMI();

    public abstract boolean isPrivateChat();

    public abstract boolean isChatWithHost();

    /**
     * Both enum results are exactly what native_getSendStatus and native_getChatType return; Java
     * supplies no default for an unexpected value.
     */
    public abstract EInMeetingChatSendStatus getSendStatus();

    public abstract EInMeetingChatType getChatType();

    /**
     * Private implementation bound to one native conversation object; its constructor is private,
     * so Java code outside IInMeetingChatConversation cannot create one.
     */
    private static final class CppProxy extends IInMeetingChatConversation {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every getter works with a
            // nonzero nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet ensures nativeDestroy runs once: the first call sees false and releases
            // the handle, while any later call, such as finalize after an explicit destroy, sees
            // true and returns.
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
         * Every getter passes nativeRef to its native_ counterpart and returns the result
         * untouched; none checks destroyed, so queries must stop once the proxy is released.
         */
        @Override
        public String getChatId() {
            return native_getChatId(this.nativeRef);
        }

        private native String native_getChatId(long nativeRef);

        @Override
        public String getLatestMessage() {
            return native_getLatestMessage(this.nativeRef);
        }

        private native String native_getLatestMessage(long nativeRef);

        @Override
        public boolean isMeSendLatestMessage() {
            return native_isMeSendLatestMessage(this.nativeRef);
        }

        private native boolean native_isMeSendLatestMessage(long nativeRef);

        @Override
        public long getMessageTimestamp() {
            return native_getMessageTimestamp(this.nativeRef);
        }

        private native long native_getMessageTimestamp(long nativeRef);

        @Override
        public String getConversationDisplayName() {
            return native_getConversationDisplayName(this.nativeRef);
        }

        private native String native_getConversationDisplayName(long nativeRef);

        @Override
        public String getConversationHeadshotUrl(int width) {
            return native_getConversationHeadshotUrl(this.nativeRef, width);
        }

        private native String native_getConversationHeadshotUrl(long nativeRef, int width);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }

        private native long native_getHeadshotColor(long nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }

        private native String native_getInitialsAvatarName(long nativeRef);

        @Override
        public long getUMI() {
            return native_getUMI(this.nativeRef);
        }

        private native long native_getUMI(long nativeRef);

        @Override
        public boolean isPrivateChat() {
            return native_isPrivateChat(this.nativeRef);
        }

        private native boolean native_isPrivateChat(long nativeRef);

        @Override
        public boolean isChatWithHost() {
            return native_isChatWithHost(this.nativeRef);
        }

        private native boolean native_isChatWithHost(long nativeRef);

        @Override
        public EInMeetingChatSendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }

        private native EInMeetingChatSendStatus native_getSendStatus(long nativeRef);

        @Override
        public EInMeetingChatType getChatType() {
            return native_getChatType(this.nativeRef);
        }

        private native EInMeetingChatType native_getChatType(long nativeRef);
    }
}
