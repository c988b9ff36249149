/*
 * Evaluation error naming a missing variable, kept in variableName for callers.
 */
package app.functions

class VariableMissingException(val variableName: String) : EvaluationException(null, "Variable '$variableName' is missing.")
