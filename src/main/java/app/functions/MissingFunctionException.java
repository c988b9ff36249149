/*
 * Evaluation error whose message names the function and its arguments as formatted by
 * ProgressBlockHelper.formatArguments.
 */
package app.functions;

import java.util.ArrayList;

public final class MissingFunctionException extends EvaluationException {
    public MissingFunctionException(String name, ArrayList args) {
        super(null, "Function '" + name + "(" + ProgressBlockHelper.formatArguments(args) + ")' is missing.");
    }
}
