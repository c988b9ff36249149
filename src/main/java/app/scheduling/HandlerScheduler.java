/*
 * Schedules Runnables on one Android Handler. Each task is wrapped in a HandlerRunnable, which is
 * both the posted callback and the disposable handed back to the caller, so disposing it removes
 * it from the handler. Workers made by a() share that handler but tag their messages with
 * themselves, so one dispose call drops all of a worker's pending tasks.
 */
package app.scheduling;

import Cd.o_2;

import Id.d_2;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends o_2 {
    public final Handler handler;


    public static final class HandlerRunnable implements Runnable, Ed.b_2 {
        public final Handler handler;
        public final Runnable task;

        public HandlerRunnable(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void dispose() {
            this.handler.removeCallbacks(this);
        }


        @Override
        public void run() {
            try {
                this.task.run();
            } catch (Throwable t) {
                // A failing task is passed to Xd.a_2.b instead of being rethrown from run.
                Xd.a_2.b(t);
            }
        }
    }


    public static final class HandlerWorker extends o_2.b_2 {
        public final Handler handler;
        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }


        @Override
        public Ed.b_2 b(Runnable run, TimeUnit unit) {
            if (unit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                return d_2.INSTANCE;
            } else {
                HandlerRunnable task = new HandlerRunnable(this.handler, run);
                Message message = Message.obtain(this.handler, task);
                // Tagging the message with this worker is what lets
                // removeCallbacksAndMessages(this) in dispose find it.
                message.obj = this;
                // unit.toMillis(0) is 0 for any unit, so the task is posted with no delay.
                this.handler.sendMessageDelayed(message, unit.toMillis(0));
                // Rechecked after posting: if dispose ran in the meantime, the task is removed and
                // the empty disposable is returned.
                if (!this.disposed) {
                    return task;
                }
                this.handler.removeCallbacks(task);
                return d_2.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public o_2.b_2 a() {
        return new HandlerWorker(this.handler);
    }


    @Override
    public Ed.b_2 c(Runnable run, TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        } else {
            HandlerRunnable task = new HandlerRunnable(this.handler, run);
            this.handler.sendMessageDelayed(Message.obtain(this.handler, task), unit.toMillis(0));
            return task;
        }
    }
}
