package com.selvedex.core.rcv;

/**
 * In the recording data model video state
 */
public enum RecordingModelState {
    /**
     * Has video
     */
    HAS_VIDEO,

    /**
     * Not shared
     */
    NOT_SHARED,

    /**
     * Processing failed
     */
    PROCESSING_FAILED,

    /**
     * Status error
     */
    STATUS_ERROR,

    /**
     * In progress
     */
    IN_PROGRESS,

    /**
     * No video
     */
    NO_VIDEO
}
