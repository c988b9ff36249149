/*
 * Contract for components that report whether they are running and can be shut down.
 */
package app.core2;

public interface Lifecycle {
    boolean isRunning();
    void shutdown();
}
