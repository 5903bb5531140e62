/*
 * Provides requireApplication, which accepts the Application and has an empty body.
 */
package com.ixlevan.rooms.common.startup

import android.app.Application

object AppStartup {

    fun requireApplication(application: Application) {
    }
}
