/*
 * Resolves the host app's page types to activity classes and builds launch intents for them,
 * acting as the host's PageRouter. getPageIntent and getPageClass read the same fixed map, so a
 * type that is missing from it gives null from both. getComponent hands out only the meeting
 * service from HostServices, looked up by name.
 */
package com.ixlevan.rooms.host.analytics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixlevan.rooms.common.navigation.PageRouter
import com.ixlevan.rooms.common.navigation.PageType
import com.ixlevan.rooms.host.call.HostServices
import com.ixlevan.rooms.host.home.HostHomeActivity
import com.ixlevan.rooms.host.setting.HostSettingsActivity
import com.ixlevan.rooms.host.setup.HostSelectRoomActivity
import com.ixlevan.rooms.host.setup.HostSignWithUnifiedWebActivity
import com.ixlevan.rooms.host.welcome.HostPairFlowActivity

class HostActivityNavigator : PageRouter {
    /**
     * Five page types are mapped. Any other PageType gets null from both lookup methods.
     */
    private val activityClassMap: Map<PageType, Class<*>> = mapOf(
        PageType.TYPE_HOME to HostHomeActivity::class.java,
        PageType.TYPE_WELCOME to HostPairFlowActivity::class.java,
        PageType.TYPE_SETTINGS to HostSettingsActivity::class.java,
        PageType.TYPE_SETUP to HostSelectRoomActivity::class.java,
        PageType.TYPE_LOGIN to HostSignWithUnifiedWebActivity::class.java
    )

    override fun getPageIntent(context: Context, type: PageType, bundle: Bundle?): Intent? {
        val activityClass = activityClassMap[type] ?: return null
        val intent = Intent(context, activityClass)
        // Extras are copied only when a bundle is given, so a null bundle gives a bare intent.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        return intent
    }

    override fun getPageClass(type: PageType): Class<*>? {
        return activityClassMap[type]
    }

    /**
     * Only the name "MeetingService" matches, and the clazz argument is not consulted.
     */
    override fun <T> getComponent(name: String, clazz: Class<T>): T? {
        return when (name) {
            "MeetingService" -> HostServices.meetingService as? T
            else -> null
        }
    }
}
