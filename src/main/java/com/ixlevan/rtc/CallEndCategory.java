package com.ixlevan.rtc;

/* used to distinguish end category of a call */
public enum CallEndCategory {
    /**
     * Passed to end() and returned by getCallEndCategory; END_BY_OTHERS is the catch-all value.
     */
    END_BY_UI,
    END_BY_STOP_RING,
    END_BY_MESSAGE_CMD7,
    END_BY_OTHERS,
}
