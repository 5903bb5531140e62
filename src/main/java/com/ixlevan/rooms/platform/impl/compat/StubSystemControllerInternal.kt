/*
 * Implements the internal system controller as no-ops: wake, sleep and timeout changes do nothing,
 * and the timeout always reads 0.
 */
package com.ixlevan.rooms.platform.impl.compat

import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal

class StubSystemControllerInternal : ISystemControllerInternal {
    override fun wakeup() {}

    override fun sleep() {}

    override fun setSleepTimeout(timeout: Int) {}

    override fun getSleepTimeout(): Int {
        return 0
    }
}
