/*
 * Evaluation error carrying only a message, passed as the first constructor argument.
 */
package app.functions

class GenericEvaluationException(message: String): EvaluationException(message, null) {
}
