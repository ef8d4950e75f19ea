package unnamed

/**
 * 生产者最小接口
 */
interface ChannelSender {

    /**
     * 放入值
     */
    fun offerValue(value: Any?)

    /**
     * 挂起发送值
     */
    suspend fun sendSuspend(value: Any?)
}
