/*
 * Runnable that holds a run time and a queue; the defaults are 0 and TaskDefaults.defaultQueue.
 */
package unnamed

/**
 * @param time 任务执行时间
 */
abstract class ScheduledTask  constructor(var time: Long, var queue: Dispatcher) : Runnable {

    constructor() : this(0L, TaskDefaults.defaultQueue)

}
