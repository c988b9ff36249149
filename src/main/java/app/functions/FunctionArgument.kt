/*
 * Describes one call argument for function lookup: its value type and whether it is variadic.
 */
package app.functions

data class FunctionArgument(
    val type: ValueType,
    val isVariadic: Boolean,
)
