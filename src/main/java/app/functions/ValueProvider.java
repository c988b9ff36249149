/*
 * Supplies a value for a given name through a single get method.
 */
package app.functions;

public interface ValueProvider
{
    Object get(String name);
}
