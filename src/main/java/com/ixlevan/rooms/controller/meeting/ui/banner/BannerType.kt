package com.ixlevan.rooms.controller.meeting.ui.banner

/** Look of an in-meeting banner: picks its icon. */
enum class BannerType { ERROR, WARNING, SUCCESS, NORMAL }
