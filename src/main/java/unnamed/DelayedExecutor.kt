package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * 定时器接口
 */
interface DelayedExecutor {

    /**
     * 在 [timeMillis] 之后恢复 [continuation]
     */
    fun scheduleResumeAfterDelay(
            /** 时间单位毫秒 */
            timeMillis: Long,
            /** 延迟结束后恢复的挂起 */
            continuation: CancellableContinuation<Unit>)
}
