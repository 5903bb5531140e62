package com.selvedex.pal.rcv.video;

/**
 * Interface for RCV views that need to release resources when no longer in use.
 */
public interface ReleasableView {
    /**
     * Called when the view is no longer used, to free its rendering resources.
     */
    void onRelease();
}
