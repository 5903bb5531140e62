package com.ixlevan.rooms.common.config

/**
 * The interface for convert the rules to values
 */
interface ExpressionEvaluator {

    /**
     * Evaluates a rule and return its value
     * Return null if nothing matched
     */
    fun evaluate(rule: String): String?
}
