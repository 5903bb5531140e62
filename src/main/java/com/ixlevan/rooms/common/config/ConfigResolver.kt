/*
 * Looks up a key's rule, evaluates it into a metadata path and reads that path as a String; any
 * missing step returns null.
 */
package com.ixlevan.rooms.common.config

/**
 * The Config Resolver
 */
class ConfigResolver(
    private val metadata: ConfigMetadata,
    private val rules: ConfigRules,
    private val evaluator: ExpressionEvaluator
) {
    fun resolve(key: ConfigKey): String? {
        val rule = rules.getRule(key.value) ?: return null
        val evaluatedRule = evaluator.evaluate(rule) ?: return null
        return metadata.getValue(evaluatedRule, String::class.java)
    }
}
