/*
 * Maps page types to intents or classes, and looks up named components by their type.
 */
package com.ixlevan.rooms.common.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

interface PageRouter {

    fun getPageIntent(context: Context, type: PageType, params: Bundle? = null): Intent?

    fun getPageClass(type: PageType): Class<*>?

    fun <T> getComponent(name: String, clazz: Class<T>): T?

}
