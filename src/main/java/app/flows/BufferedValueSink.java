/*
 * Value sink backed by one shared flow: emit and tryEmit push into it, and asFlow exposes that
 * same flow to readers.
 */
package app.flows;

import Fe.N_2;
import Fe.P_2;

import be.E_2;

public final class BufferedValueSink implements ValueSink {
    public final N_2 sharedFlow = P_2.b(1, Ee.a_2.DROP_OLDEST);


    @Override
    public Object emit(FlowItem item, ie.c_2 continuation) {
        Object obj = this.sharedFlow.emit(item, continuation);
        // Any result of the inner emit other than COROUTINE_SUSPENDED is replaced by E_2.a.
        return obj == he.a_2.COROUTINE_SUSPENDED ? obj : E_2.a;
    }


    @Override
    public boolean tryEmit(FlowItem item) {
        return this.sharedFlow.r(item);
    }


    @Override
    public Fe.f_2 asFlow() {
        return this.sharedFlow;
    }
}
