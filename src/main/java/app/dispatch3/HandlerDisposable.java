/*
 * Cancels a posted runnable by removing it from its owner HandlerContext's handler when disposed.
 */
package app.dispatch3;

import Ce.R0_2;
import Ce.W_2;

import android.os.Handler;

public final class HandlerDisposable implements W_2 {
    public final HandlerContext owner;
    public final R0_2 runnable;


    public HandlerDisposable(HandlerContext handlerContext, R0_2 runnable) {
        this.owner = handlerContext;
        this.runnable = runnable;
    }


    @Override
    public void dispose() {
        Handler handler = this.owner.handler;

        R0_2 runnableF = this.runnable;
        // The cast needs the stored R0_2 to also be a Runnable; otherwise dispose throws
        // ClassCastException.
        handler.removeCallbacks((Runnable) runnableF);
    }
}
