package com.ixlevan.rooms.common.role

import androidx.fragment.app.c_2

/**
 * 某一个 Fragment 是否显示
 */
fun c_2.isShown(): Boolean {
    // True if any one of the three checks holds.
    return E() || H() || F()
}
