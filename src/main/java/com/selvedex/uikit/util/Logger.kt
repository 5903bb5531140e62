package com.selvedex.uikit.util

/** The older name of the app's logger. */
typealias Logger = Logger2

/** Logger name used by the passcode screens. */
typealias PhoneLog = Logger2
