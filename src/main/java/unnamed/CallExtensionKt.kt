/*
 * Turns Retrofit calls into suspending calls and streams a response body into a file, sending
 * download states over a DownloadCallback. await suspends until the enqueued call answers, then
 * saveFile or saveFileWithSpeed copy the body after startLength bytes already written, so the
 * total counts those bytes too. saveFile sends a state each time the whole percentage changes,
 * while saveFileWithSpeed samples progress and speed once a second in a separate coroutine. On
 * success both mark the task Completed, and their finally blocks close the input stream, the
 * output stream and the body.
 */
package unnamed

import com.obvinix.download.model.DownloadData
import com.obvinix.download.model.DownloadState
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ProgressListener as DownloadTask

/**
 * Cancelling the waiting coroutine cancels the HTTP call, and a response with no body fails the
 * coroutine with a RuntimeException instead of returning null.
 */
suspend fun <T : Any> Call<T>.await(task: DownloadTask) = suspendCancellableCoroutine<T> { cont ->
    cont.invokeOnCancellation { cancel() }
    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            cont.resumeWithException(t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (body != null) {
                cont.resumeWith(Result.success(body))
            } else {
                // The partial file at task.filePath is deleted before the failure is reported.
                if (response.code() == 416) {
                    // Requested Range Not Satisfiable 416
                    File(task.filePath).delete()
                }
                cont.resumeWithException(RuntimeException("response body is null, code:${response.code()}, msg:${response.message()}, raw:${response.raw()}"))
            }
        }

    })
}

fun ResponseBody.saveFile(
    task: DownloadTask,
    fos: FileOutputStream,
    channel: DownloadCallback<DownloadData>,
    startLength: Long
) {
    channel.send(DownloadData(task.id, DownloadState.downloading(0)))
    val ins = byteStream()
    var current = startLength
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var recordedProgress = 0
    try {
        val length = contentLength()
        // An unknown length (-1) keeps total at -1, so progress stays 0; otherwise 600 bytes sent
        // after 400 on disk gives a total of 1000.
        val total = if (length < 0) -1L else length + startLength
        var records: Int
        while (true) {
            records = ins.read(buffer)
            if (records < 0) break
            fos.write(buffer, 0, records)
            current += records
            // With current 550 and total 1000 this is 55; a state is sent only when the value
            // changes, so each whole percent is reported once.
            val currProgress = if (total > 0) (current * 100 / total).toInt() else 0
            if (recordedProgress != currProgress) {
                recordedProgress = currProgress
                channel.send(DownloadData(task.id, DownloadState.downloading(recordedProgress)))
            }
        }
        channel.send(DownloadData(task.id, DownloadState.Finished))
        task.updateState(TaskState.Completed)
    } catch (t: Exception) {
        task.updateState(TaskState.Failed)
        channel.send(DownloadData(task.id, DownloadState.Failed(null, t.message, t)))
    } finally {
        ins.close()//关闭输入流
        fos.close() //关闭输出流
        this.close()
    }
}

suspend fun ResponseBody.saveFileWithSpeed(
    task: DownloadTask,
    fos: FileOutputStream,
    channel: DownloadCallback<DownloadData>,
    startLength: Long
) {
    val ins = byteStream()
    var scale = 0
    // Set in finally; the sampler checks it before its first delay and after each sample, and
    // returns once it is true.
    val job = BooleanHolder()
    var speedJob: Job? = null
    try {
        var current = LongHolder()
        current.value = startLength
        val length = contentLength()
        val total = if (length < 0) -1L else length + startLength
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)


        var records: Int
        var lastSize = LongHolder()

        var progress = IntHolder()
        lastSize.value = current.value
        task.setTotal(total)
        // A new scope with its own Job, so the sampler is not a child of the caller and stops only
        // through speedJob.cancel or the flag.
        val scope = CoroutineScope(Job())
        speedJob = scope.launch {
            if (job.value) return@launch

            delay(1000L)
            while (true) {
                // Bytes read in the last second: current 5000 after 3000 gives 2000, and with
                // total 11000 the remaining time is (11000 - 5000) / 2000 = 3 seconds.
                val speed = (current.value - lastSize.value).toInt()
                lastSize.value = current.value
                progress.value = if (total > 0) (100 * current.value / total).toInt() else 0
                // A speed of 0 sends nothing, which also keeps the division below from dividing by
                // zero.
                if (speed != 0) {
                    scale = progress.value
                    channel.send(
                        DownloadData(
                            task.id,
                            DownloadState.downloading(progress.value),
                            speed,
                            (total - current.value) / speed
                        )
                    )
                }
                if (job.value) return@launch
                delay(1000L)
            }
        }

        // The copy loop only advances the shared counter; all progress messages come from the
        // sampler.
        while (true) {
            records = ins.read(buffer)
            if (records < 0) break
            fos.write(buffer, 0, records)
            current.value += records

        }
        speedJob?.cancel()
        channel.send(DownloadData(task.id, DownloadState.Finished))
        task.updateState(TaskState.Completed)
    } finally {
        job.value = true
        speedJob?.cancel()
        ins.close()//关闭输入流
        fos.close() //关闭输出流
        this.close()
    }
}
