package com.selvedex.uikit;

/** Build switches of the UI toolkit. */
public final class BuildConfig {
    /** Pseudo-localization (en-XA) is built in for translation checks only. */
    public static final boolean IS_PSEUDO_ENABLED = false;

    private BuildConfig() {
    }
}
