/*
 * Lets Gson parsing fail softly: malformed JSON is logged and yields null, while other exception
 * types still propagate.
 */
package com.ixlevan.rooms.common.role

import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * 失败返回 null 的 [fromJson]
 */
fun <T> Gson.fromJsonOrNull(json: String?, clazz: Class<T>): T? =
    try {
        this.fromJson(json, clazz)
    } catch (e: JsonParseException) {
        Logger2.error("GsonExtension", "(Gson.kt:14) fromJsonOrNull parse json error! json:$json", e)
        null
    }
