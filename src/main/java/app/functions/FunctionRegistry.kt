/*
 * Resolves a function call by name and argument list. A typed match via ArgumentTypeCheck is tried
 * first, and a plain match only if no typed one is exact; if neither finds one,
 * MissingFunctionException is thrown. Two or more exact matches at either stage raise
 * EvaluationException.
 */
package app.functions

class FunctionRegistry(private val functions: ArrayList<FunctionDefinition>): FunctionLookup {

    // Returns the only function with this name whose match is exact; null if there is none.
    private fun findUnique(name: String, predicate: (FunctionDefinition) -> FunctionDefinition.MatchMode): FunctionDefinition? {
        return functions.filter { it.name == name && predicate(it) == FunctionDefinition.MatchMode.MatchKind.EXACT }.let {
            if (it.isEmpty()) {
                null
            } else if (it.size == 1) {
                it[0]
            } else {
                // E.g. two definitions of one name that both match exactly end resolution here
                // instead of one being picked.
                throw EvaluationException(null, "Function ${it[0]} declared multiple times.")
            }
        }
    }

    override fun resolve(name: String, args: ArrayList<FunctionArgument>): FunctionDefinition {
        return findUnique(name) { it.matchWith(args, ArgumentTypeCheck) }
            ?: findUnique(name) { it.matchPlain(args) }
            ?: throw MissingFunctionException(name, args)
    }

    override fun resolveFallback(name: String, args: ArrayList<FunctionArgument>): FunctionDefinition {
        // Runs the same two stages as resolve.
        return findUnique(name) { it.matchWith(args, ArgumentTypeCheck) }
            ?: findUnique(name) { it.matchPlain(args) }
            ?: throw MissingFunctionException(name, args)
    }
}
