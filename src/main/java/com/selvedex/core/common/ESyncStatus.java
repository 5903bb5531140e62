package com.selvedex.core.common;

/**
 * Status of full sync and incremental sync
 */

public enum ESyncStatus {
    FSYNC_LOADING,  // On full sync requesting
    ISYNC_LOADING,  // On incremental sync requesting

    /**
     * Failure states pair with the loading states above; keep each group's order, since values map
     * by position.
     */
    FSYNC_FAILED,
    ISYNC_FAILED,

    FSYNC_FINISHED,
    ISYNC_FINISHED,

    INIT,
    NONE // Default
}
