/*
 * Contract for code that reacts when a given FeatureFlag turns on or off.
 */
package com.ixlevan.rooms.common.featureflag

interface FeatureFlagHandler {
    fun getFlag(): FeatureFlag

    fun onHandleFeatureFlagEnableChanged(enabled: Boolean)
}
