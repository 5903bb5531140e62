package com.ixlevan.rtc;

/**
 * COUNT follows the real states and only counts them.
 */
public enum MediaStreamTrackState
{
    LIVE,
    ENDED,
    COUNT
}
