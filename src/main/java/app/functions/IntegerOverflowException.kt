/*
 * Evaluation error reporting an integer overflow while evaluating the given expression text.
 */
package app.functions

class IntegerOverflowException(expression: String): EvaluationException(
    null,
    "Failed to evaluate [$expression]. Integer overflow."
)
