/*
 * Common shape of log events: a category plus human-readable description.
 */
package com.ixlevan.rooms.common.loginsight.event

import com.ixlevan.rooms.common.loginsight.LogCategory

interface LoginEvent {
    val loginEventType: LogCategory
    val description: String
}
