/*
 * Reports alive while the given lifecycle is at least CREATED, so it turns false once it is
 * destroyed.
 */
package com.ixlevan.rooms.common.widget

import androidx.lifecycle.Lifecycle
import com.selvedex.uikit.base.AliveCheckable

abstract class LifecycleAwareBase(private val lifecycle: Lifecycle) :
    AliveCheckable {
    override fun isAlive(): Boolean =
        lifecycle.currentState.run {
            this.isAtLeast(Lifecycle.State.CREATED)
        }

}
