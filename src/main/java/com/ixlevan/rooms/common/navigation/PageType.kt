/*
 * Lists the pages a router can resolve to an intent or class.
 */
package com.ixlevan.rooms.common.navigation

enum class PageType {
    TYPE_HOME,
    TYPE_LOGIN,
    TYPE_SETUP,
    TYPE_WELCOME,
    TYPE_SETTINGS
}
