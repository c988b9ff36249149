/*
 * Something that exposes its items as a flow of FlowItem values.
 */
package app.flows;

public interface FlowSource {
    Fe.f_2<FlowItem> asFlow();
}
