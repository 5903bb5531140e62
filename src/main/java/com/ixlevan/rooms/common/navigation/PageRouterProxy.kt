/*
 * Forwards every router call to one replaceable delegate. Each call returns null until setDelegate
 * supplies a delegate, and again after the delegate is cleared with null.
 */
package com.ixlevan.rooms.common.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

object PageRouterProxy : PageRouter {

    /**
     * Each setDelegate call replaces this whole.
     */
    private var delegate: PageRouter? = null

    fun setDelegate(delegate: PageRouter?) {
        this.delegate = delegate
    }

    override fun getPageIntent(context: Context, type: PageType, params: Bundle?): Intent? {
        return delegate?.getPageIntent(context, type, params)
    }

    override fun getPageClass(type: PageType): Class<*>? {
        return delegate?.getPageClass(type)
    }

    override fun <T> getComponent(name: String, clazz: Class<T>): T? {
        return delegate?.getComponent(name, clazz)
    }
}
