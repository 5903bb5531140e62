/*
 * Source-only marker naming the API version that added a function.
 */
package com.ixlevan.rooms.platform.api.internal

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class NewApi(val added: ApiVersion)
