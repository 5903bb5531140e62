package com.ixlevan.rooms.common.runtime

/** The start-up parameters RoomsApplication hands to ApplicationProxy: the RMX platform id. */
typealias AppParams = IAppParams
