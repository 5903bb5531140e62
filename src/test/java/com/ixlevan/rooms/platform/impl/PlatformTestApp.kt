package com.ixlevan.rooms.platform.impl

import com.selvedex.uikit.base.BaseApplication

/** The platform layer reads the application through BaseApplication; tests run with this one. */
class PlatformTestApp : BaseApplication()
