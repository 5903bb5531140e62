/*
 * Internal system controls: sleep timeout, wakeup and sleep must be implemented. The capability
 * checks default to false, except auto-launch after a crash and entering the background, which
 * default to true.
 */
package com.ixlevan.rooms.platform.api.internal

interface ISystemControllerInternal {
    fun isMultipleEthDevice(): Boolean {
        return false
    }

    fun getSleepTimeout(): Int

    fun setSleepTimeout(sleepTimeout: Int)

    fun isLowPerformanceDevice(): Boolean {
        return false
    }

    fun needObserveBatteryStatus(): Boolean {
        return false
    }

    fun wakeup()

    fun sleep()

    fun enableATLaunchMode(): Boolean {
        return false
    }

    fun isSupportAutoLaunchAfterCrash(): Boolean {
        return true
    }

    fun canEnterBackground(): Boolean {
        return true
    }

    fun shouldHandlePeripheralPropertiesChanged(): Boolean {
        return false
    }
}
