/*
 * Single-method callback that delivers two strings at once, so it can be written as a lambda.
 */
package com.ixlevan.rooms.common.call

fun interface StringPairCallback {
    fun onValues(param1: String, param2: String)
}
