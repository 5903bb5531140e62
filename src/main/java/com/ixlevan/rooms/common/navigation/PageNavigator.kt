/*
 * Launches the home or setup screen using intents from PageRouterProxy, with flags that start a
 * new task and clear the old one. If no router delegate supplies an intent, nothing is started.
 */
package com.ixlevan.rooms.common.navigation

import android.content.Context
import android.content.Intent

object PageNavigator {

    @JvmStatic
    fun startHome(context: Context) {
        homeIntent(context)?.also { context.startActivity(it) }
    }

    @JvmStatic
    fun startHome(context: Context, modifier: Intent.() -> Unit) {
        homeIntent(context)?.also {
            it.modifier()
            context.startActivity(it)
        }
    }

    @JvmStatic
    fun startSetup(context: Context) {
        setupIntent(context)?.also { context.startActivity(it) }
    }

    private fun setupIntent(context: Context): Intent? {
        return PageRouterProxy.getPageIntent(context, PageType.TYPE_SETUP)?.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    private fun homeIntent(context: Context): Intent? {
        return PageRouterProxy.getPageIntent(context, PageType.TYPE_HOME)?.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }
}
