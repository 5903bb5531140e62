/*
 * Immutable bundle of environment, app name, brand, build number, config file names and target,
 * with data-class equality and copy.
 */
package com.ixlevan.rooms.common.runtime

import com.ixlevan.pal.core.XApplicationTarget

data class ModeParams(
    val appEnv: String,
    val appName: String,
    val appBrand: String,
    val appBuildNumber: Long,
    val stableEnvFile: String,
    val debugEnvFile: String,
    val brandConfigFile: String,
    val appTarget: XApplicationTarget
)
