/*
 * Finds a function definition by name and arguments, with a fallback.
 */
package app.functions;

import java.util.ArrayList;

public interface FunctionLookup {
    FunctionDefinition resolve(String name, ArrayList args);


    FunctionDefinition resolveFallback(String name, ArrayList args);
}
