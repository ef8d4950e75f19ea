package unnamed

import com.obvinix.download.model.DownloadData
import com.obvinix.download.model.DownloadState

/**
 * Runs when a task's coroutine in [manager] ends: frees its slot, files the task by the state it
 * ended in and wakes the start loop. A failure is reported on the download data.
 */
class DownloadCompletion(
    private val manager: DownloadManagerSingleLink,
    private val task: ProgressListener,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        manager.activeCounter.decrementAndGet()
        synchronized(manager.lock) {
            when (task.state) {
                TaskState.Completed -> manager.readyTasks.remove(task.id)
                TaskState.Failed -> {
                    manager.readyTasks.remove(task.id)
                    manager.getDownloadData().send(DownloadData(task.id, DownloadState.Failed(null, task.description, cause)))
                }
                TaskState.Pausing -> {
                    manager.readyTasks.remove(task.id)
                    task.state = TaskState.Pending
                    manager.pendingTasks.put(task.id, task)
                    manager.getDownloadData().send(DownloadData(task.id, DownloadState.Pause))
                }
                else -> manager.unexpectedSituationsHandle(task)
            }
            manager.lock.notify()
        }
    }
}
