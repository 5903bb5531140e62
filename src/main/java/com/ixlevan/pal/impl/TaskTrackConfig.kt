/*
 * Holds whether a task is tracked, its webhook id, and a timeout in milliseconds that defaults to
 * 1500.
 */
package com.ixlevan.pal.impl

data class TaskTrackConfig(
    val isEnable: Boolean,
    val webHookId: String,
    val timeoutInMs: Long = 1500L
)
