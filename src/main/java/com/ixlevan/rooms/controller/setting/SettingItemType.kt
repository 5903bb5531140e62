/*
 * Types of settings entries; each maps to one menu presenter.
 */
package com.ixlevan.rooms.controller.setting

enum class SettingItemType {

    GENERAL,

    AUDIO,

    VIDEO,

    VIEWS,

    DEVICE,

    ABOUT,

    SIGN_OUT,
}
