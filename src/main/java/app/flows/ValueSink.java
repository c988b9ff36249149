/*
 * Flow source that also accepts items through emit or tryEmit.
 */
package app.flows;

public interface ValueSink extends FlowSource {
    Object emit(FlowItem item, ie.c_2 continuation);

    boolean tryEmit(FlowItem item);
}
