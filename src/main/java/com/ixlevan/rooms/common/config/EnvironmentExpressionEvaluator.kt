package com.ixlevan.rooms.common.config

/**
 * Implementation for the environment variables
 */
class EnvironmentExpressionEvaluator(private val environments: ConfigEnvironments) :
    ExpressionEvaluator {

    override fun evaluate(exp: String): String? {
        val keys = extractKeys(exp)
        var result: String = exp
        for (key in keys) {
            // One unknown placeholder makes the whole expression unresolved rather than leaving
            // the literal "${key}" in the result.
            val value = environments.getValue(key) ?: return null
            // Example: "${deviceBrand}-config-link" with deviceBrand "abc" gives
            // "abc-config-link"; repeated keys are replaced on the first pass and then are no-ops.
            result = result.replace("\${$key}", value)
        }

        return result
    }

    /**
     * Include all keys in the expression:
     * input: ${first}.${second}
     * return: [first, second]
     */
    private fun extractKeys(expression: String): List<String> {
        //the first group is the key name
        return KEY_PATTERN.toRegex().findAll(expression).mapNotNull { it.groupValues.getOrNull(1) }.toList()
    }

    companion object {
        private const val KEY_PATTERN = """\$\{(\w+)\}"""
    }

}
