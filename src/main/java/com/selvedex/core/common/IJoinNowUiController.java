/*
 * Drives the join-now screen from Java: loading and parsing calendar events, deciding on
 * notifications, looking events up, tracking meeting ids and the video tab, saving join-now data
 * locally, and choosing a filter. create hands an IJoinNowViewModelDelegate to native code and
 * returns a controller. Each CppProxy method sends its arguments unchanged, with the stored
 * handle, to a matching native method, and Java keeps no state besides the handle and a destroyed
 * flag. The view model for display comes from getJoinNowViewModel, and filter options read from
 * that view model are set back through setFilterOption. The native object is released at most
 * once, through _djinni_private_destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for Join Now UI
 */
public abstract class IJoinNowUiController {
    /**
     * Create JoinNow ui controller and set delegate for it.
     *
     * @param delegate event delegate implement
     * @return a JoinNow UI controller
     */
    public static IJoinNowUiController create(IJoinNowViewModelDelegate delegate) {
        // The delegate goes straight to native code; a different one can be supplied later through
        // setDelegate.
        return CppProxy.create(delegate);
    }

    public abstract IJoinNowViewModel getJoinNowViewModel();

    public abstract boolean enableSoftPhoneCallPermission(boolean enabled);

    /**
     * The sync flag is passed through unchanged; this returns nothing, so the caller gets no
     * loaded data from this call itself.
     */
    public abstract void loadAllEvents(boolean isCalendarSynced);

    public abstract void parseOneEvent(IJoinNowEvent event);

    /**
     * Both the event and doAlertJudge go to native code, and the boolean result comes back from
     * there with no Java-side alert logic.
     */
    public abstract boolean shouldShowNotification(IJoinNowEvent event, boolean doAlertJudge);

    public abstract boolean reloadAllEventsIfNeeded();

    /**
     * This forwards to native code only. The handle stays set and the destroyed flag untouched, so
     * nativeDestroy still runs later through _djinni_private_destroy or finalize.
     */
    public abstract void onDestroy();

    /**
     * Java does not record whether updating has started, so any pairing of start and stop calls is
     * left to native code.
     */
    public abstract void startUpdateEventsStatus();

    public abstract void stopUpdateEventsStatus();

    public abstract void refreshCalendarEventAlert();

    /**
     * Add and remove each forward one id. Java keeps no set of its own, so duplicates and unknown
     * ids are whatever native code makes of them.
     */
    public abstract void addMeetingId(String meetingId);

    public abstract void removeMeetingId(String meetingId);

    /**
     * The delegate replaces nothing on the Java side; the proxy stores no delegate reference.
     */
    public abstract void setDelegate(IJoinNowViewModelDelegate delegate);

    public abstract boolean hasScheduledEvents();

    public abstract boolean hasCardViewEvent();

    public abstract IJoinNowEvent getCardViewEvent();

    public abstract int getAttendeesCount(String meetingId);

    public abstract IJoinNowEvent getEventByInstanceId(String eventId);

    /**
     * An event is looked up by three keys together, uid, groupId and startTime, and the long start
     * time is passed through unchanged.
     */
    public abstract IJoinNowEvent getEvent(String uid, String groupId, long startTime);

    /**
     * Takes the same keys as getEventDetailForNotification but returns void, so Java gets no event
     * back from this call itself.
     */
    public abstract void loadEvent(String eventId, String groupId, long startTime, EProviderId providerId);

    public abstract IJoinNowEvent getEventDetailForNotification(String eventId, String groupId, long startTime, EProviderId providerId);

    /**
     * The proxy keeps no record of whether the video tab is entered or left; every call reaches
     * native code.
     */
    public abstract void enterVideoTab();

    public abstract void leftVideoTab();

    /**
     * Enable or disable refreshing of JoinNow data
     *
     * @param disable true to disable refresh
     */
    public abstract void setDisableRefresh(boolean disable);

    /**
     * Save JoinNow data locally
     *
     * @param data     The data to save
     * @param callBack The callback function for data save
     */
    public abstract void addJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack);

    /**
     * Remove locally saved JoinNow data
     *
     * @param id       id of the data to remove
     * @param callBack callback for data remove
     */
    public abstract void removeLocalJoinNowData(String id, IJoinNowDataChangeCallBack callBack);

    /**
     * Update locally saved JoinNow data
     *
     * @param data     data to update
     * @param callBack callback for data update
     */
    public abstract void updateJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack);

    /**
     * Find locally saved JoinNow data by id
     *
     * @param id id of the data to query
     * @return the data of the ID
     */
    public abstract XLocalJoinNowData findJoinNowDataById(String id);

    /**
     * This takes the same type that IJoinNowViewModel.getFilterOptions and getCurrentFilterOption
     * return, so an option read there can be passed back here.
     */
    public abstract void setFilterOption(IJoinNowFilterOption filterOption);

    /**
     * The getter and setter for this flag both reach native code, and the proxy holds no cached
     * copy between calls.
     */
    public abstract boolean isConnectCalendarClosed();

    public abstract void setConnectCalendarClosed(boolean isClose);

    /**
     * Proxy to the native implementation
     */
    private static final class CppProxy extends IJoinNowUiController {
        /**
         * Handle sent as the first argument of every native call. It is final and never zero after
         * construction, even once nativeDestroy has run.
         */
        private final long nativeRef;
        /**
         * Starts false and only ever becomes true, so that nativeDestroy is called once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle makes construction fail with a RuntimeException, so no proxy exists
            // without a native object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Because getAndSet is atomic, only the first of several concurrent or repeated calls
            // sees false and reaches nativeDestroy; the others do nothing.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs when the garbage collector reclaims the proxy, so an object never destroyed
         * explicitly is still released.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The view model is fetched from native code on every call; the proxy does not cache it.
         */
        public IJoinNowViewModel getJoinNowViewModel() {
            return native_getJoinNowViewModel(this.nativeRef);
        }

        public boolean enableSoftPhoneCallPermission(boolean enable) {
            return native_enableSoftPhoneCallPermission(this.nativeRef, enable);
        }

        public void loadAllEvents(boolean isCalendarSynced) {
            native_loadAllEvents(this.nativeRef, isCalendarSynced);
        }

        public void parseOneEvent(IJoinNowEvent event) {
            native_parseOneEvent(this.nativeRef, event);
        }

        public boolean shouldShowNotification(IJoinNowEvent event, boolean doAlertJudge) {
            return native_shouldShowNotification(this.nativeRef, event, doAlertJudge);
        }

        public boolean reloadAllEventsIfNeeded() {
            return native_reloadAllEventsIfNeeded(this.nativeRef);
        }

        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        public void startUpdateEventsStatus() {
            native_startUpdateEventsStatus(this.nativeRef);
        }

        public void stopUpdateEventsStatus() {
            native_stopUpdateEventsStatus(this.nativeRef);
        }

        public void refreshCalendarEventAlert() {
            native_refreshCalendarEventAlert(this.nativeRef);
        }

        public void addMeetingId(String meetingId) {
            native_addMeetingId(this.nativeRef, meetingId);
        }

        public void removeMeetingId(String meetingId) {
            native_removeMeetingId(this.nativeRef, meetingId);
        }

        @Override
        public void setDelegate(IJoinNowViewModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        public boolean hasScheduledEvents() {
            return native_hasScheduledEvents(this.nativeRef);
        }

        public boolean hasCardViewEvent() {
            return native_hasCardViewEvent(this.nativeRef);
        }

        public IJoinNowEvent getCardViewEvent() {
            return native_getCardViewEvent(this.nativeRef);
        }

        /**
         * The id given is passed on unchanged as the native uid argument.
         */
        public int getAttendeesCount(String uid) {
            return native_getAttendeesCount(this.nativeRef, uid);
        }

        public IJoinNowEvent getEventByInstanceId(String uid) {
            return native_getEventByInstanceId(this.nativeRef, uid);
        }

        public IJoinNowEvent getEvent(String uid, String groupId, long startTime) {
            return native_getEvent(this.nativeRef, uid, groupId, startTime);
        }

        public void loadEvent(String eventId, String groupId, long startTime, EProviderId providerId) {
            native_loadEvent(this.nativeRef, eventId, groupId, startTime, providerId);
        }

        /**
         * Unlike loadEvent, this returns the event directly to the caller.
         */
        public IJoinNowEvent getEventDetailForNotification(String eventId, String groupId, long startTime, EProviderId providerId) {
            return native_getEventDetailForNotification(this.nativeRef, eventId, groupId, startTime, providerId);
        }

        public void enterVideoTab() {
            native_enterVideoTab(this.nativeRef);
        }

        public void leftVideoTab() {
            native_leftVideoTab(this.nativeRef);
        }

        public void setDisableRefresh(boolean disable) {
            native_setDisableRefresh(this.nativeRef, disable);
        }

        /**
         * Returns nothing itself, so any outcome reaches the caller through the callBack handed to
         * native code along with the data.
         */
        @Override
        public void addJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack) {
            native_addJoinNowDataToLocal(this.nativeRef, data, callBack);
        }

        @Override
        public void removeLocalJoinNowData(String id, IJoinNowDataChangeCallBack callBack) {
            native_removeLocalJoinNowData(this.nativeRef, id, callBack);
        }

        @Override
        public void updateJoinNowDataToLocal(XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack) {
            native_updateJoinNowDataToLocal(this.nativeRef, data, callBack);
        }

        /**
         * Unlike add, remove and update, this lookup takes no callback and returns its result
         * synchronously.
         */
        @Override
        public XLocalJoinNowData findJoinNowDataById(String id) {
            return native_findJoinNowDataById(this.nativeRef, id);
        }

        @Override
        public void setFilterOption(IJoinNowFilterOption option) {
            native_setFilterOption(this.nativeRef, option);
        }

        public boolean isConnectCalendarClosed() {
            return native_isConnectCalendarClosed(this.nativeRef);
        }

        public void setConnectCalendarClosed(boolean isClose) {
            native_setConnectCalendarClosed(this.nativeRef, isClose);
        }

        /**
         * Implemented in native code; the outer create just returns what this produces.
         */
        public static native IJoinNowUiController create(IJoinNowViewModelDelegate delegate);

        /**
         * Call this only through _djinni_private_destroy, so that the destroyed flag holds.
         */
        private native void nativeDestroy(long nativeRef);

        private native IJoinNowViewModel native_getJoinNowViewModel(long nativeRef);

        private native boolean native_enableSoftPhoneCallPermission(long nativeRef, boolean enable);

        private native void native_loadAllEvents(long nativeRef, boolean isCalendarSynced);

        private native void native_parseOneEvent(long nativeRef, IJoinNowEvent event);

        private native boolean native_shouldShowNotification(long nativeRef, IJoinNowEvent event, boolean doAlertJudge);

        private native boolean native_reloadAllEventsIfNeeded(long nativeRef);

        private native void native_onDestroy(long nativeRef);

        private native void native_startUpdateEventsStatus(long nativeRef);

        private native void native_stopUpdateEventsStatus(long nativeRef);

        private native void native_refreshCalendarEventAlert(long nativeRef);

        private native void native_addMeetingId(long nativeRef, String meetingId);

        private native void native_removeMeetingId(long nativeRef, String meetingId);

        private native void native_setDelegate(long nativeRef, IJoinNowViewModelDelegate delegate);

        private native boolean native_hasScheduledEvents(long nativeRef);

        private native boolean native_hasCardViewEvent(long nativeRef);

        private native IJoinNowEvent native_getCardViewEvent(long nativeRef);

        private native int native_getAttendeesCount(long nativeRef, String uid);

        private native IJoinNowEvent native_getEventByInstanceId(long nativeRef, String instanceId);

        private native IJoinNowEvent native_getEvent(long nativeRef, String uid, String groupId, long startTime);

        private native void native_loadEvent(long nativeRef, String uid, String groupId, long startTime, EProviderId providerId);

        private native IJoinNowEvent native_getEventDetailForNotification(long nativeRef, String eventId, String groupId, long startTime, EProviderId providerId);

        private native void native_enterVideoTab(long nativeRef);

        private native void native_leftVideoTab(long nativeRef);

        private native void native_setDisableRefresh(long nativeRef, boolean disable);

        private native void native_addJoinNowDataToLocal(long nativeRef, XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack);

        private native void native_removeLocalJoinNowData(long nativeRef, String id, IJoinNowDataChangeCallBack callBack);

        private native void native_updateJoinNowDataToLocal(long nativeRef, XLocalJoinNowData data, IJoinNowDataChangeCallBack callBack);

        private native XLocalJoinNowData native_findJoinNowDataById(long nativeRef, String id);

        private native void native_setFilterOption(long nativeRef, IJoinNowFilterOption option);

        private native boolean native_isConnectCalendarClosed(long nativeRef);

        private native void native_setConnectCalendarClosed(long nativeRef, boolean isClose);
    }
}
