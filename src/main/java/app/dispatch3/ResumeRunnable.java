/*
 * Runnable that, when run, calls B on the stored continuation with its HandlerContext and E_2.a,
 * deferring that call to whoever executes it.
 */
package app.dispatch3;

import Ce.j_2;

import be.E_2;

public final class ResumeRunnable implements Runnable {
    public final j_2 continuation;
    public final HandlerContext dispatcher;

    public ResumeRunnable(j_2 continuation, HandlerContext handlerContext) {
        this.continuation = continuation;
        this.dispatcher = handlerContext;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.continuation.B(this.dispatcher, E_2.a);
    }
}
