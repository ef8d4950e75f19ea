/*
 * Tracks the lifecycle of one download as an integer state, together with the thread currently
 * blocked on it so that stop can interrupt that thread. Each instance takes a process-wide
 * increasing taskId from the shared atomic counter. Subclasses supply createRequest to build the
 * task's request.
 */
package unnamed

import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.ID3Info
import java.util.concurrent.atomic.AtomicInteger

abstract class DownloadTask(
        val tid: Int,
        val savePath: String,
        var priority: Int = 3
) {

    /**
     * Taken from idGenerator at construction and starting at 1, so it is distinct for every
     * instance in the process, whatever tid is.
     */
    val taskId: Int = idGenerator.getAndIncrement()

    var state: Int = 100

    var pointer: Long? = null

    /**
     * Set by blockOn and cleared by endBlock, while stop interrupts it when present.
     */
    var blocker: Thread? = null

    var id3Info: ID3Info? = null

    fun markFailed() {
        state = 510
    }

    fun blockOn() {
        Thread.currentThread().also {
            Logger.debug("blockOn: $it")
            blocker = it
        }
    }

    fun markPausing() {
        state = 511
    }

    /**
     * Any state of 601 or higher counts, including the 700 set by markEnded.
     */
    fun isStopped(): Boolean {
        return state >= 601
    }

    /**
     * The recorded thread is interrupted before the state changes. The state becomes 601 even when
     * no thread is blocked.
     */
    fun stop() {
        blocker?.run {
            Logger.debug("setSTOP: " + this + ", " + this.isInterrupted)
            interrupt()
        }
        state = 601
    }

    fun endBlock() {
        Logger.debug("endBlock: ")
        blocker = null
    }

    fun isPausing() : Boolean{
        return state == 511
    }
    fun markFinished() {
        state = 500
    }

    fun isCompleted(): Boolean {
        return state == 500
    }

    fun isFailed(): Boolean {
        return state == 510
    }


    fun isReady(): Boolean {
        // 100 is the initial state and 200 is the state set by markStarted.
        return state == 100 || state == 200
    }

    fun isRunning(): Boolean {
        // Covers 600 through 699, so the 601 set by stop also falls in this range.
        return state >= 600 && state < 700
    }

    fun markEnded() {
        state = 700
    }

    fun markStarted() {
        state = 200
    }

    override fun toString(): String {
        return "TaskInServer(id=$taskId, tid:${tid}, state=$state, pointer=$pointer, blocker:${blocker}, savePath=$savePath)"
    }

    companion object {
        @JvmField
        val idGenerator = AtomicInteger(1)
    }

    abstract fun createRequest(): AbstractDownloadRequest
}
