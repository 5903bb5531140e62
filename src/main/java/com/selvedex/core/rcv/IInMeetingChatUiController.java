/*
 * Exposes an in-meeting chat to Java as an abstract controller whose work is all done by a native
 * object. The private proxy keeps a native handle and forwards every call to the matching native
 * method, always passing the handle first. Callers get instances only from the two static
 * factories at the bottom, which call native static methods. Nothing in Java here calls the
 * proxy's private constructor. Chat events go to the IInMeetingChatViewModelDelegate given to a
 * factory, and the post list is read through the IInMeetingChatViewModel returned by
 * getInMeetingChatViewModel. No method checks the destroyed flag, so callers must stop using an
 * instance once _djinni_private_destroy has run.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInMeetingChatUiController {
    public abstract EInMeetingChatDescribeType getChatDescribeType();

    public abstract EChatStatus getChatStatus();

    public abstract EInMeetingChatType getChatType();

    public abstract String getDisplayName();

    public abstract BreakoutRoomsParticipantStatus getHostParticipantStatus();

    public abstract IInMeetingChatViewModel getInMeetingChatViewModel();

    /**
     * Takes the numeric post id and returns the participant id as a String; the lookup happens
     * entirely on the native side.
     */
    public abstract String getParticipantIdByPostId(long postId);

    public abstract ArrayList<String> getParticipants();

    public abstract long getUMI();

    public abstract boolean isChatWithHost();

    public abstract void loadInMeetingPosts();

    public abstract void loadMore();

    public abstract void onDestroy();

    /**
     * Hands the given post object back to the native controller to act on again.
     */
    public abstract void retry(IInMeetingChatPost chatpost);

    public abstract void sendMessage(String postText);

    /**
     * Hands the Java delegate object to the native controller; what it keeps and when it calls it
     * are decided there.
     */
    public abstract void setDataSourceChangeNotificationDelegate(
            IRcvTableDataSourceChangeNotificationDelegate delegate);

    public abstract void willAppear();

    public abstract void willDisappear();

    /**
     * Only implementation in this file: holds the native handle and forwards each abstract method
     * to its native_ counterpart, adding no logic of its own.
     */
    private static final class CppProxy extends IInMeetingChatUiController {
        /**
         * Set once by the first destroy call; being atomic lets explicit destruction and the
         * finalizer race without freeing the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Final and nonzero because the constructor checks it; every native call receives this
         * same value.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native EInMeetingChatDescribeType native_getChatDescribeType(long nativeRef);

        private native EChatStatus native_getChatStatus(long nativeRef);

        private native EInMeetingChatType native_getChatType(long nativeRef);

        private native String native_getDisplayName(long nativeRef);

        private native BreakoutRoomsParticipantStatus native_getHostParticipantStatus(long nativeRef);

        private native IInMeetingChatViewModel native_getInMeetingChatViewModel(long nativeRef);

        private native String native_getParticipantIdByPostId(long nativeRef, long postId);

        private native ArrayList<String> native_getParticipants(long nativeRef);

        private native long native_getUMI(long nativeRef);

        private native boolean native_isChatWithHost(long nativeRef);

        private native void native_loadInMeetingPosts(long nativeRef);

        private native void native_loadMore(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native void native_retry(long nativeRef, IInMeetingChatPost chatpost);

        private native void native_sendMessage(long nativeRef, String postText);

        private native void native_setDataSourceChangeNotificationDelegate(long nativeRef, IRcvTableDataSourceChangeNotificationDelegate delegate);

        private native void native_willAppear(long nativeRef);

        private native void native_willDisappear(long nativeRef);

        /**
         * A zero handle is rejected, so a proxy never wraps a null native object; for example,
         * CppProxy(0) throws "nativeRef is zero" and no instance exists.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) returns the previous value, so only the first caller sees false and runs
         * nativeDestroy. A second call, or a later finalize, sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees the native object when the proxy is collected without explicit destruction; if
         * destroy already ran, the flag makes this a no-op before super.finalize runs.
         */
        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void willAppear() {
            native_willAppear(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void willDisappear() {
            native_willDisappear(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void sendMessage(String postText) {
            native_sendMessage(this.nativeRef, postText);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void loadInMeetingPosts() {
            native_loadInMeetingPosts(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void loadMore() {
            native_loadMore(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void retry(IInMeetingChatPost chatpost) {
            native_retry(this.nativeRef, chatpost);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public IInMeetingChatViewModel getInMeetingChatViewModel() {
            return native_getInMeetingChatViewModel(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void setDataSourceChangeNotificationDelegate(IRcvTableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public long getUMI() {
            return native_getUMI(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public ArrayList<String> getParticipants() {
            return native_getParticipants(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public EChatStatus getChatStatus() {
            return native_getChatStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public String getParticipantIdByPostId(long postId) {
            return native_getParticipantIdByPostId(this.nativeRef, postId);
        }

        /**
         * Forwards to native_onDestroy only; it neither sets the destroyed flag nor frees the
         * handle, which is the job of _djinni_private_destroy.
         */
        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public EInMeetingChatType getChatType() {
            return native_getChatType(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public EInMeetingChatDescribeType getChatDescribeType() {
            return native_getChatDescribeType(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public BreakoutRoomsParticipantStatus getHostParticipantStatus() {
            return native_getHostParticipantStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IInMeetingChatUiController
        public boolean isChatWithHost() {
            return native_isChatWithHost(this.nativeRef);
        }

        /**
         * Native entry points behind the public factories; each returns a ready controller
         * instance produced on the native side.
         */
        public static native IInMeetingChatUiController createInMeetingChatUIController(String meetingId, EInMeetingChatDescribeType chatDescribeType, IInMeetingChatViewModelDelegate delegate, ArrayList<String> participants);

        public static native IInMeetingChatUiController getInMeetingChatUiController(String umi, String meetingId, IInMeetingChatViewModelDelegate delegate);
    }

    /**
     * Looks up a controller for the given umi and meetingId by delegating straight to the native
     * static; the delegate is handed through to it.
     */
    public static IInMeetingChatUiController getInMeetingChatUiController(String umi, String meetingId, IInMeetingChatViewModelDelegate delegate) {
        return CppProxy.getInMeetingChatUiController(umi, meetingId, delegate);
    }

    /**
     * Builds a controller from a meeting id, a describe type, a delegate and a participant list,
     * all handed unchanged to the native static.
     */
    public static IInMeetingChatUiController createInMeetingChatUIController(String meetingId, EInMeetingChatDescribeType chatDescribeType, IInMeetingChatViewModelDelegate delegate, ArrayList<String> participants) {
        return CppProxy.createInMeetingChatUIController(meetingId, chatDescribeType, delegate, participants);
    }
}
