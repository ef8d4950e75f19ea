package unnamed

object SchedulerSentinels {
    val removedTask: Symbol
        get() = SchedulerSentinels.REMOVED_TASK

    val REMOVED_TASK: Symbol = Symbol("REMOVED_TASK")

    val closedEmpty: Symbol
        get() = SchedulerSentinels.CLOSED_EMPTY

    val CLOSED_EMPTY: Symbol = Symbol("CLOSED_EMPTY")

    // Converts milliseconds to nanoseconds, clamping to Long.MAX_VALUE where the product would overflow
    fun toNanos(l: Long): Long {
        if (l <= 0L) return 0L

        if (l >= 9223372036854L) return Long.MAX_VALUE

        return 1000000L * l
    }
}
