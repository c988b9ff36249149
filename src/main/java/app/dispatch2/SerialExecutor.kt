package app.dispatch2

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs tasks on delegate one at a time, in submission order. Each task is wrapped so that it calls
 * scheduleNext when it finishes.
 */
class SerialExecutor(@JvmField val delegate: Executor) : Executor {
    @JvmField
    var active: Runnable? = null
    @JvmField
    val tasks = ArrayDeque<Runnable>()
    @JvmField
    val lock = Any()

    fun scheduleNext() {
        synchronized(lock) {
            val next = tasks.poll()
            active = next
            if (next != null) {
                delegate.execute(next)
            }
        }
    }

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(Runnable { try { command.run() } finally { scheduleNext() } })
            // A new task starts the chain only when nothing is active. Otherwise the completion of
            // the running task picks it up.
            if (active == null) {
                scheduleNext()
            }
        }
    }
}
