/*
 * Compares version strings token by token and returns a signed difference rather than -1, 0 or 1.
 * Digit runs become their numeric value and each letter becomes its lowercase character code. The
 * shorter list is padded with zeros, so "1.0" equals "1", "1.2.10" vs "1.2.9" returns 1, and
 * "1.0a" vs "1.0" returns 97 (a letter suffix ranks higher).
 */
package com.ixlevan.rooms.platform.impl.device

object VersionComparator {

    /**
     * 版本比较, 支持比较各种类型的版本号
     */
    fun compareVersions(v1: String, v2: String, splitPattern: String = "[._-]"): Int {
        // The split pattern is a regex, dots, underscores and hyphens by default. Other characters
        // are dropped, and "rc" yields two tokens, 114 and 99.
        var list1 = tokenize(v1, splitPattern)
        var list2 = tokenize(v2, splitPattern)
        val maxLength = maxOf(list1.size, list2.size)
        for (i in 0 until maxLength) {
            // A missing position becomes 0, and so does a digit run too large for Int, because
            // toIntOrNull gives null for it.
            val v1Value = list1.getOrNull(i) ?: 0
            val v2Value = list2.getOrNull(i) ?: 0
            // Both values are non-negative, so the subtraction cannot overflow; its sign gives the
            // ordering.
            if (v1Value != v2Value) return v1Value - v2Value
        }
        return 0
    }

    // 数字段取数值, 字母取小写字符码
    private fun tokenize(v: String, splitPattern: String) = v.split(Regex(splitPattern))
        .flatMap { token ->
            "([0-9]+)|([a-zA-Z])".toRegex().findAll(token)
                .map { it.value }
                .map { atom ->
                    if (atom.isAllDigits()) atom.toIntOrNull()
                    else atom.getOrNull(0)?.lowercaseChar()?.code
                }
                .toList()
        }

    /**
     * Returns true for an empty string, but the tokenizer regex never yields empty atoms.
     */
    private fun String.isAllDigits(): Boolean {
        for (i in indices) {
            if (!this[i].isDigit()) return false
        }
        return true
    }
}
