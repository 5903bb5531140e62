package com.selvedex.uikit.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Turns host lifecycle, hidden and parent changes into one visible or hidden state and tells the
 * listener only when that state changes.
 */
public class VisibilityTracker {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);

        void attachVisibilityTracker(VisibilityTracker tracker);
    }

    private final int STATE_HIDDEN  = 0;
    private final int STATE_VISIBLE = 1;

    // state of current host
    private int state = STATE_HIDDEN;
    // set when onHostPaused() hid the tracker, so that onHostResumed() shows it again
    private boolean hiddenOnPause = false;
    private boolean started = false;

    // indicates if the tracker should be visible once the host has started
    private boolean pendingShow = false;

    private Fragment host;

    private VisibilityListener listener;

    // the tracker attached to the parent host, could be another VisibilityTracker or null.
    private VisibilityTracker parent;

    public VisibilityTracker(Fragment host, VisibilityListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Callback when the host's onStart() happens. The tracker will try to show
     * if the state of the host's userHint is visible
     */
    public void onHostStarted() {
        // Shows on start if the user hint is visible or a parent became visible before start.
        if (host.getUserVisibleHint() || pendingShow) {
            transitionTo(STATE_VISIBLE);
        }
        started = true;
        pendingShow = false;
    }

    /**
     * Callback when the host's onResume() happens. The tracker will try to show
     * if the state of the host's userHint is visible
     */
    public void onHostResumed() {
        // Only undoes a hide caused by onHostPaused; other hides stay in place.
        if (!hiddenOnPause) {
            return;
        }
        if (host.isVisible() && host.getUserVisibleHint()) {
            transitionTo(STATE_VISIBLE);
        }
        hiddenOnPause = false;
    }

    /**
     * Callback when the host's onPause() happens. The tracker will try to hide
     * if the state of the host's userHint is visible
     */
    public void onHostPaused() {
        // Records whether the pause really changed the state, so resume does not show a host that
        // was already hidden.
        if (host.isVisible() && host.getUserVisibleHint()) {
            hiddenOnPause = transitionTo(STATE_HIDDEN);
        }
    }

    /**
     * Callback when the host's onDestroy() happens. Just to hide it.
     */
    public void onHostDestroyed() {
        transitionTo(STATE_HIDDEN);
    }

    /**
     * Sets the state to hidden or visible.
     * @param hidden indicates if the fragment is currently hidden
     */
    public void setHiddenState(boolean hidden) {
        transitionTo(hidden ? STATE_HIDDEN : STATE_VISIBLE);
    }

    /**
     * callback when its parent's visibility changes.
     * The state will be set accordingly.
     * @param visible parent's current state
     */
    public void onParentVisibilityChanged(boolean visible) {
        // Before start the host cannot be shown, so a visible parent is remembered, and a hidden
        // parent is dropped because the state is already hidden.
        if (started) {
            transitionTo(visible ? STATE_VISIBLE : STATE_HIDDEN);
        }
        // the host hasn't started yet,
        // so remember it for onHostStarted()
        else if (visible) {
            pendingShow = true;
        }
    }

    public void setParentTracker(VisibilityTracker parent) {
        this.parent = parent;
    }

    private boolean hasParentFragment() {
        return host.getParentFragment() != null;
    }

    private boolean transitionTo(int newState) {
        // Same-state calls return false, which stops repeat events and loops between parent and
        // child.
        if (state == newState) {
            return false;
        }
        state = newState;
        if (listener != null) {
            listener.onVisibilityChanged(state == STATE_VISIBLE);
            // Each time it becomes visible the host registers itself with a listening parent
            // fragment, so the parent can forward its changes.
            if (state == STATE_VISIBLE && hasParentFragment()) {
                Fragment fragment = host.getParentFragment();
                if (fragment instanceof VisibilityListener) {
                    ((VisibilityListener)fragment).attachVisibilityTracker(this);
                }
            }
            // The state is passed to the tracker set as parent; this only happens when there is a
            // listener.
            if (parent != null) {
                parent.onParentVisibilityChanged(state == STATE_VISIBLE);
            }
        }
        return true;
    }
}
