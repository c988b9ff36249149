/*
 * Unchecked exception that carries only a message and no cause.
 */
package app.core2;

public final class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }
}
