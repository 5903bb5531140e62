/*
 * Indexed view of the chat list: two size queries, lookup of a conversation by position, mapping
 * of a long key to its position, and a flag that says whether more data exists. CppProxy forwards
 * every query with its native handle and holds no copy of the list, so each result reflects the
 * native data at the moment of that call.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatListViewModel {
    /**
     * Java does no bounds check on index; an out-of-range value goes to native code as is.
     */
    public abstract IInMeetingChatConversation getInMeetingChatConversationAtIndex(int index);

    /**
     * totalCount and count come from separate native calls; nothing in Java ties them together, so
     * their meaning and relation are set natively.
     */
    public abstract int totalCount();

    public abstract int count();

    /**
     * Maps a long umi to an int position entirely in native code; no lookup happens in Java.
     */
    public abstract int getConversationIndexInData(long umi);

    public abstract boolean hasMoreData();

    private static final class CppProxy extends IInMeetingChatListViewModel {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so each proxy holds a nonzero
            // nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IInMeetingChatConversation getInMeetingChatConversationAtIndex(int index) {
            return native_getInMeetingChatConversationAtIndex(this.nativeRef, index);
        }

        private native IInMeetingChatConversation native_getInMeetingChatConversationAtIndex(long nativeRef, int index);

        @Override
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }

        private native int native_totalCount(long nativeRef);

        @Override
        public int count() {
            return native_count(this.nativeRef);
        }

        private native int native_count(long nativeRef);

        @Override
        public int getConversationIndexInData(long umi) {
            return native_getConversationIndexInData(this.nativeRef, umi);
        }

        private native int native_getConversationIndexInData(long nativeRef, long umi);

        @Override
        public boolean hasMoreData() {
            return native_hasMoreData(this.nativeRef);
        }

        private native boolean native_hasMoreData(long nativeRef);
    }
}
