/*
 * Maps shared PageType values to controller activities for the common navigation layer. Types
 * missing from the map give a null intent and a null class. getComponent exposes only the meeting
 * service.
 */
package com.ixlevan.rooms.controller.analytics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixlevan.rooms.common.navigation.PageRouter
import com.ixlevan.rooms.common.navigation.PageType
import com.ixlevan.rooms.controller.ControllerWelcomeActivity
import com.ixlevan.rooms.controller.call.ControllerServiceLocator
import com.ixlevan.rooms.controller.home.ControllerHomeActivity
import com.ixlevan.rooms.controller.setting.ControllerSettingsActivity
import com.ixlevan.rooms.controller.setup.ControllerSelectRoomActivity
import com.ixlevan.rooms.controller.setup.ControllerSignWithUnifiedWebActivity

class ControllerRouter : PageRouter {
    private val activityByType = mapOf(
        PageType.TYPE_HOME to ControllerHomeActivity::class.java,
        PageType.TYPE_WELCOME to ControllerWelcomeActivity::class.java,
        PageType.TYPE_SETTINGS to ControllerSettingsActivity::class.java,
        PageType.TYPE_SETUP to ControllerSelectRoomActivity::class.java,
        PageType.TYPE_LOGIN to ControllerSignWithUnifiedWebActivity::class.java
    )
    /**
     * The activity is looked up first, so an unmapped type returns null without building an
     * intent. Any args bundle is copied into the extras.
     */
    override fun getPageIntent(context: Context, type: PageType, args: Bundle?): Intent? = activityByType[type]?.let {
        Intent(context, it).also {
           args?.let { bundle -> it.putExtras(bundle) }
        }
    }

    override fun getPageClass(type: PageType): Class<*>? = activityByType[type]

    /**
     * Only the name "MeetingService" returns a component. Any other name returns null, and so does
     * a failed cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getComponent(name: String, clazz: Class<T>): T? = when (name) {
        "MeetingService" -> ControllerServiceLocator.meetingService as? T
        else -> null
    }
}
