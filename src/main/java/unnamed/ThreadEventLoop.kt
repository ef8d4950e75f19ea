/*
 * Event loop tied to one thread. Delayed resumes go to DefaultExecutor unless overridden, and
 * wakeUpThread unparks the event thread only when called from another thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

abstract class ThreadEventLoop : EventLoop() {
    open fun scheduleResumeAfterDelay(timeMillis: Long, task: EventLoopBase.DelayedTask) {
        DefaultExecutor.scheduleResumeAfterDelay(timeMillis, task)
    }

    abstract fun getEventThread(): Thread

    fun wakeUpThread() {
        val thread = getEventThread()
        if (Thread.currentThread() !== thread) {
            DefaultTimeSource.onWakeUp()
            LockSupport.unpark(thread)
        }
    }
}
