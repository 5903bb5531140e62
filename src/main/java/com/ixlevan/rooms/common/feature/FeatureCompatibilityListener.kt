/*
 * Callback that receives a feature's compatibility flag whenever GapFeature reports it.
 */
package com.ixlevan.rooms.common.feature

interface FeatureCompatibilityListener {

    fun onCompatibilityChanged(compatible: Boolean)
}
