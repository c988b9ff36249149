/*
 * Checked exception with neither message nor cause; only the default constructor exists.
 */
package app.errors;

public final class PlainException extends Exception {}
