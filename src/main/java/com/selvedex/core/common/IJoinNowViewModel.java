/*
 * Gives the join-now screen read-only access to event data organized into sections and rows, plus
 * the filter options and upcoming events, all held in native code. Java never constructs it
 * directly; IJoinNowUiController.getJoinNowViewModel returns one. Each CppProxy method forwards
 * its indices unchanged, with the handle, to a matching native method. Sections and rows are
 * addressed by int pairs, and getRefreshEventsMap returns IJoinNowViewModelNode items that each
 * carry a section and an index. The native object is freed at most once, through
 * _djinni_private_destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ViewModel for JoinNow
 */
public abstract class IJoinNowViewModel {
    /**
     * The int passed here reaches native code as a flat index with no Java range check, so the
     * valid range is whatever getCount reports.
     */
    public abstract IJoinNowEvent getEventAtIndex(int section);

    public abstract int getCount();

    /**
     * Returns a single int, whereas currentEventIndex returns a list of Integer values, and both
     * come from native code.
     */
    public abstract int getCurrentEventIndex();

    public abstract int numberOfSections();

    /**
     * A row index is meaningful only together with its section, and Java passes both to native
     * code without checking bounds.
     */
    public abstract int numberOfRowsInSection(int section);

    public abstract IJoinNowEvent cellForRowAtIndex(int section, int row);

    public abstract ArrayList<Integer> currentEventIndex();

    public abstract EJoinNowSectionType typeForSection(int section);

    /**
     * Returns a long for each section, passed back unchanged from native code.
     */
    public abstract long timestampForSection(int section);

    public abstract ArrayList<IJoinNowViewModelNode> getRefreshEventsMap();

    public abstract ArrayList<IJoinNowFilterOption> getFilterOptions();

    public abstract IJoinNowFilterOption getCurrentFilterOption();

    public abstract ArrayList<IJoinNowEvent> getUpcomingEventList();

    /**
     * Proxy to the native implementation
     */
    private static final class CppProxy extends IJoinNowViewModel {
        /**
         * Handle sent with every native call; final and never zero after construction.
         */
        private final long nativeRef;
        /**
         * Starts false and only ever becomes true, so nativeDestroy is reached once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle makes construction fail with a RuntimeException.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Atomic getAndSet lets only the first of several concurrent or repeated calls reach
            // nativeDestroy.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs when the garbage collector reclaims the proxy, releasing a native object that was
         * never freed explicitly.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IJoinNowEvent getEventAtIndex(int index) {
            return native_getEventAtIndex(this.nativeRef, index);
        }

        public int getCount() {
            return native_getCount(this.nativeRef);
        }

        @Override
        public int getCurrentEventIndex() {
            return native_getCurrentEventIndex(this.nativeRef);
        }

        @Override
        public int numberOfSections() {
            return native_numberOfSections(this.nativeRef);
        }

        @Override
        public int numberOfRowsInSection(int section) {
            return native_numberOfRowsInSection(this.nativeRef, section);
        }

        @Override
        public IJoinNowEvent cellForRowAtIndex(int section, int row) {
            return native_cellForRowAtIndex(this.nativeRef, section, row);
        }

        @Override
        public ArrayList<Integer> currentEventIndex() {
            return native_currentEventIndex(this.nativeRef);
        }

        @Override
        public EJoinNowSectionType typeForSection(int section) {
            return native_typeForSection(this.nativeRef, section);
        }

        public long timestampForSection(int section) {
            return native_timestampForSection(this.nativeRef, section);
        }

        @Override
        public ArrayList<IJoinNowViewModelNode> getRefreshEventsMap() {
            return native_getRefreshEventsMap(this.nativeRef);
        }

        @Override
        public ArrayList<IJoinNowFilterOption> getFilterOptions() {
            return native_getFilterOptions(this.nativeRef);
        }

        @Override
        public IJoinNowFilterOption getCurrentFilterOption() {
            return native_getCurrentFilterOption(this.nativeRef);
        }

        @Override
        public ArrayList<IJoinNowEvent> getUpcomingEventList() {
            return native_getUpcomingEventList(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native IJoinNowEvent native_getEventAtIndex(long nativeRef, int index);

        private native int native_getCount(long nativeRef);

        private native int native_getCurrentEventIndex(long nativeRef);

        private native int native_numberOfSections(long nativeRef);

        private native int native_numberOfRowsInSection(long nativeRef, int section);

        private native IJoinNowEvent native_cellForRowAtIndex(long nativeRef, int section, int row);

        private native java.util.ArrayList<Integer> native_currentEventIndex(long nativeRef);

        private native EJoinNowSectionType native_typeForSection(long nativeRef, int section);

        private native long native_timestampForSection(long nativeRef, int section);

        private native ArrayList<IJoinNowViewModelNode> native_getRefreshEventsMap(long nativeRef);

        private native ArrayList<IJoinNowFilterOption> native_getFilterOptions(long nativeRef);

        private native IJoinNowFilterOption native_getCurrentFilterOption(long nativeRef);

        private native ArrayList<IJoinNowEvent> native_getUpcomingEventList(long nativeRef);
    }
}
