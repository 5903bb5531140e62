/*
 * Holds an app's name, brand, version strings, build number, revision and version code.
 */
package com.ixlevan.pal.impl

data class AppInfoConfig(val appName:String, val brandName:String, val appShortVersion:String,
                         val appBuildNumber: Long, val versionName:String,
                         val revision:String, val versionCode: Long)
