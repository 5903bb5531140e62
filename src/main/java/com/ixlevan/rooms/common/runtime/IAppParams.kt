/*
 * Immutable value carrying one platform id string, with data-class equality.
 */
package com.ixlevan.rooms.common.runtime

data class IAppParams(val rmxPlatformId: String)
