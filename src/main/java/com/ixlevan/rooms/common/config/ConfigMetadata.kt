package com.ixlevan.rooms.common.config

/**
 * The interface defined the methods for the metadata
 */
interface ConfigMetadata {

    /**
     * @param path -- use "/" to separate parent and child level,
     * for example, "data/default/sso/client_id"
     * @param clazz -- the data type of the value, such as String, Integer
     * @return value -- return null if the path not exists
     */
    fun <T> getValue(path: String, clazz: Class<T>): T?
}
