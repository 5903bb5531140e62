/*
 * Gives read access to the chat post list held by a native object, through a count, an index-based
 * post lookup with a reverse flag, a post-id-to-index lookup, read markers, and a flag for further
 * data. The private proxy forwards each call with its native handle and keeps no data in Java, so
 * every answer reflects the native state at the moment of the call. The file has no factory;
 * IInMeetingChatUiController.getInMeetingChatViewModel declares this type as its return, so
 * instances come from there.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatViewModel {
    public abstract int count();

    /**
     * Both index and reverse go to native code unchanged; Java does no bounds check, so what index
     * means in each direction and what an out-of-range index yields depend on the native side.
     */
    public abstract IInMeetingChatPost getInMeetingChatPostAtIndex(int index, boolean reverse);

    /**
     * Returns an int position for a post id; the result for an unknown id is decided natively.
     */
    public abstract int getPostIndexInData(long postId);

    public abstract long getReadThroughID();

    public abstract long getUnreadIndex();

    public abstract boolean hasMoreData();

    public abstract int totalCount();

    /**
     * Forwards each query with its native handle; the destroyed flag only guards the single
     * release of the native object.
     */
    private static final class CppProxy extends IInMeetingChatViewModel {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native int native_count(long nativeRef);

        private native IInMeetingChatPost native_getInMeetingChatPostAtIndex(long nativeRef, int index, boolean reverse);

        private native int native_getPostIndexInData(long nativeRef, long postId);

        private native long native_getReadThroughID(long nativeRef);

        private native long native_getUnreadIndex(long nativeRef);

        private native boolean native_hasMoreData(long nativeRef);

        private native int native_totalCount(long nativeRef);

        private native void nativeDestroy(long nativeRef);

        /**
         * Rejects a zero handle with a RuntimeException, so a proxy always holds a nonzero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Only the first call frees the native object, because getAndSet returns false just once.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object when the proxy is collected; after an earlier explicit
         * destroy this does nothing.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public IInMeetingChatPost getInMeetingChatPostAtIndex(int index, boolean reverse) {
            return native_getInMeetingChatPostAtIndex(this.nativeRef, index, reverse);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public int getPostIndexInData(long postId) {
            return native_getPostIndexInData(this.nativeRef, postId);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public int totalCount() {
            return native_totalCount(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public int count() {
            return native_count(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public boolean hasMoreData() {
            return native_hasMoreData(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public long getUnreadIndex() {
            return native_getUnreadIndex(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatViewModel
        public long getReadThroughID() {
            return native_getReadThroughID(this.nativeRef);
        }
    }
}
