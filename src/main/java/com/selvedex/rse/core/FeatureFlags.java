package com.selvedex.rse.core;

/**
 * Defines a list of feature flags with key as flag enum and value as the feature enabling.
 */
public enum FeatureFlags {
    /**
     * 免控应用端功能。
     */
    PHONE_AS_CONTROLLER,

    /**
     * Enables proximity-based sharing.
     */
    PROXIMITY_SHARE,
}
