/*
 * Drives the in-meeting chat list for one conversation id. The static factory hands the id and an
 * IInMeetingChatListDelegate to native code and returns the controller it builds.
 * loadInMeetingChatList and fetchUmi start native work and return nothing, while
 * getInMeetingChatListViewModel and getChatListUmi read values back. A second delegate, for
 * data-source changes, can be set separately. CppProxy forwards every call with its handle and
 * releases that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatListUiController {
    /**
     * Java does not check conversationId or delegate; both go unchanged to the native factory on
     * CppProxy.
     */
    public static IInMeetingChatListUiController createInMeetingChatListUiController(String conversationId, IInMeetingChatListDelegate delegate) {
        return CppProxy.createInMeetingChatListUiController(conversationId, delegate);
    }

    public abstract void loadInMeetingChatList();

    /**
     * Each call goes to native code and returns whatever view model it yields; Java keeps no
     * reference between calls.
     */
    public abstract IInMeetingChatListViewModel getInMeetingChatListViewModel();

    /**
     * This is separate from the IInMeetingChatListDelegate given at creation: it takes an
     * IRcvTableDataSourceChangeNotificationDelegate and can be set after construction.
     */
    public abstract void setDataSourceChangeNotificationDelegate(IRcvTableDataSourceChangeNotificationDelegate delegate);

    public abstract void fetchUmi();

    public abstract long getChatListUmi();

    private static final class CppProxy extends IInMeetingChatListUiController {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every proxy carries a nonzero
            // nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Release is one-shot: the first caller flips destroyed and calls nativeDestroy, and
            // any later one, the finalizer included, skips it.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IInMeetingChatListUiController createInMeetingChatListUiController(String conversationId, IInMeetingChatListDelegate delegate);

        @Override
        public void loadInMeetingChatList() {
            native_loadInMeetingChatList(this.nativeRef);
        }

        private native void native_loadInMeetingChatList(long nativeRef);

        @Override
        public IInMeetingChatListViewModel getInMeetingChatListViewModel() {
            return native_getInMeetingChatListViewModel(this.nativeRef);
        }

        private native IInMeetingChatListViewModel native_getInMeetingChatListViewModel(long nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(IRcvTableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }

        private native void native_setDataSourceChangeNotificationDelegate(long nativeRef, IRcvTableDataSourceChangeNotificationDelegate delegate);

        @Override
        public void fetchUmi() {
            native_fetchUmi(this.nativeRef);
        }

        private native void native_fetchUmi(long nativeRef);

        @Override
        public long getChatListUmi() {
            return native_getChatListUmi(this.nativeRef);
        }

        private native long native_getChatListUmi(long nativeRef);
    }
}
