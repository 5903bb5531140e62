/*
 * One settings entry that ItemsListener receives in lists; two entries count as equal by name
 * alone.
 */
package com.ixlevan.rooms.common.monitor

class SettingItem(
    val section: String,
    val name: String,
    val info: String,
    val index: Int,
    val limit: Int,
    val flags: Int
) {
    /**
     * Names compare ignoring case, so items named "Foo" and "foo" are equal whatever their other
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SettingItem) {
            name.compareTo(other.name, ignoreCase = true) == 0
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
