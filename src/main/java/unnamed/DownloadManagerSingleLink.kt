/*
 * Queues downloads and runs them from one background loop thread, with at most a set number active
 * at a time. enqueue gives each task a new id, puts it in the ready or pending map under the
 * shared lock and wakes the loop. The loop waits while the active count is at the limit or no task
 * is Ready, and otherwise hands the first Ready task to startTask. startTask marks the task
 * Downloading, counts it active and downloads it on an IO coroutine that reports progress to the
 * data store. When the coroutine ends, DownloadCompletion takes over, and configure has to run
 * before any logging because the logger is lateinit.
 */
package unnamed

import com.obvinix.download.model.DownloadData
import com.obvinix.download.model.DownloadState
import com.obvinix.videoconverter.update.VersionCheck
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ProgressListener as DownloadTask

/**
 * init throws IllegalArgumentException when maxConcurrent, timeout or interval is below 1.
 */
open class DownloadManagerSingleLink(
    maxConcurrent: Int = 1,
    private val allowResume: Boolean = true,
    timeout: Long = 15L,
    interval: Long = 1L,
) : Downloader {

    /**
     * Receives the DownloadData progress records written while tasks run, and is handed out by
     * getDownloadData.
     */
    private val dataStore = DownloadCallback<DownloadData>()

    /**
     * Incremented by startTask for each launched task and compared with maxConcurrent by the loop.
     */
    val activeCounter = AtomicInteger(0)

    /**
     * Ids start at 0, and getAndIncrement gives concurrent enqueue calls distinct ids.
     */
    private val taskIdCounter = AtomicInteger(0)

    val readyTasks = OrderedNodeMap<Int, DownloadTask>()

    val pendingTasks = OrderedNodeMap<Int, DownloadTask>()

    /**
     * The default 0 is replaced in init by the checked constructor value.
     */
    private var maxConcurrent: Int = 0
        get() {
            return field
        }

    private val job: Job

    /**
     * Guards the task states, the task maps and task.call, and is the monitor the loop thread
     * waits on.
     */
    val lock: Object

    private val tag = "TAG"

    val repository: DownloadRepository2

    private val service: DownloadService2

    /**
     * Set only by configure, so any logging before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logger: FileLogger

    override fun enqueue(
        url: String,
        path: String,
        headers: HashMap<String, String>?,
        instantStart: Boolean,
    ): Int {
        val id: Int = if (instantStart) {
            addReady(url, path, headers)
        } else {
            addPending(url, path, headers)
        }
        return id
    }

    /**
     * @return [DownloadCallback].
     */
    override fun getDownloadData(): DownloadCallback<DownloadData> {
        return dataStore
    }

    override fun configure(logPath: String, append: Boolean) {
        logger = FileLogger(logPath, append)
    }

    /**
     * add to [readyTasks]
     *
     * call [Object.notify]
     *
     * @return [DownloadTask.id]
     */
    private fun addReady(url: String, path: String, headers: HashMap<String, String>?): Int {
        // The id is taken outside the lock because the atomic counter already serialises it.
        val id = taskIdCounter.getAndIncrement()
        synchronized(lock) {
            val task = DownloadTask(id, url, path, DownloadState2.Ready, headers)
            readyTasks.put(id, task)
            // Wakes the loop thread if it is waiting for a free slot or a Ready task.
            lock.notify()
        }
        return id
    }

    /**
     * add to [pendingTasks]
     *
     * call [Object.notify]
     *
     * @return [DownloadTask.id]
     */
    private fun addPending(url: String, path: String, headers: HashMap<String, String>?): Int {
        val id = taskIdCounter.getAndIncrement()
        synchronized(lock) {
            val task = DownloadTask(id, url, path, DownloadState2.Pending, headers)
            pendingTasks.put(id, task)
            // The loop only starts Ready tasks, so after this wake-up it checks again and waits
            // again.
            lock.notify()
        }
        return id
    }

    /**
     * Returns the first Ready task in map order, or null, holding the manager lock and then the
     * map's own monitor.
     */
    fun nextReadyTask(): DownloadTask? {
        synchronized(lock) {
            synchronized(readyTasks) {
                var node = readyTasks.head
                // The scan stops at the first node without a value.
                while (node.value != null) {
                    val task = node.value!!
                    if (task.state == DownloadState2.Ready) {
                        return task
                    }
                    node = node.next!!
                }
            }
        }
        return null
    }

    /**
     * start loop.
     */
    override fun start() {
        Thread {
            while (true) {
                try {
                    // if reach the maximum concurrency, wait
                    // until receive the [Object.notify]
                    if (activeCounter.get() >= maxConcurrent) {
                        synchronized(lock) {
                            // Checked again under the lock so a notify sent between the first
                            // check and wait is not missed.
                            if (activeCounter.get() >= maxConcurrent) {
                                lock.wait()
                            }
                        }
                        continue
                    }
                    val task = nextReadyTask()
                    if (task == null) {
                        synchronized(lock) {
                            // Same re-check under the lock, so a task added just before the wait
                            // is not left waiting.
                            if (nextReadyTask() == null) {
                                lock.wait()
                            }
                        }
                        continue
                    }
                    startTask(task)
                } catch (e: Exception) {
                    // Errors are logged and the loop goes on, so one failing task does not stop
                    // the thread.
                    logger.error(e)
                }
            }
        }.start()
    }

    /**
     * Builds the client with 15-second read and connect timeouts, header logging sent to logHttp
     * and the socket factory and trust manager from SslConfig.
     */
    private fun retrofit(): Retrofit {
        val config = SslConfig()

        val logger = HttpLoggingInterceptor { logHttp(it) }

        // HEADERS logs request and response lines with their headers, but no bodies.
        logger.level = HttpLoggingInterceptor.Level.HEADERS

        val okHttp = OkHttpClient.Builder().readTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .sslSocketFactory(config.socketFactory()!!, config.trustManager()!!)

        return Retrofit.Builder().baseUrl("https://www.files.example/")
            .addConverterFactory(GsonConverterFactory.create()).client(okHttp.build()).build()
    }

    private fun startTask(task: DownloadTask) {
        synchronized(lock) {
            // A task paused before it got a slot is not started, and its state is left as it is.
            if (task.state == DownloadState2.Pausing) {
                return
            }
            task.state = DownloadState2.Downloading
            // Counts every start of the task, including restarts.
            task.retries += 1
        }

        activeCounter.getAndIncrement()

        // Each task coroutine is a child of job, on the IO dispatcher.
        CoroutineScope(job).launch(Dispatchers.IO) {
            try {
                dataStore.add(DownloadData(task.id, DownloadState.downloading(0), 0, 0L))
                val file = File(task.outputPath)
                // file.length() is 0 when the file does not exist, so a new download passes 0,
                // while a 1048576-byte partial file passes 1048576.
                val call = repository.getCall(task.url, file.length(), task.headers)

                var pause = false
                // the task may have been paused in the meantime
                synchronized(lock) {
                    if (task.state == DownloadState2.Pausing) {
                        pause = true
                    } else {
                        // The call is stored under the lock so other code can cancel it through
                        // the task.
                        task.call = call
                    }
                }

                if (!pause) {
                    // A child coroutine that checks the state once, after 1.5 seconds.
                    launch {
                        delay(1500L)
                        // cancel the call if the task was paused or put back meanwhile
                        synchronized(lock) {
                            if (task.state == DownloadState2.Pausing || task.state == DownloadState2.Pending) {
                                if (!call.isCanceled) {
                                    call.cancel()
                                }
                            }
                        }
                    }

                    // allowResume picks downloadByCall1, and otherwise downloadByCall0 is used.
                    if (allowResume) {
                        repository.downloadByCall1(call, task, file, dataStore)
                    } else {
                        repository.downloadByCall0(call, task, file, dataStore)
                    }
                }
            } catch (e: Exception) {
                // An error while the task is Pausing comes from the pause, so it is logged at
                // debug level and the state is kept. Any other error marks the task Failed.
                if (task.state != DownloadState2.Pausing) {
                    task.state = DownloadState2.Failed
                    logger.error(e)
                } else {
                    logger.debug("pause task: ${task}")
                }
            }
        }.invokeOnCompletion(DownloadCompletion(this, task))
    }

    /**
     * Removes the task from both maps before putting it back into pending as Pending, so it is
     * held only once.
     */
    internal fun unexpectedSituationsHandle(task: DownloadTask) {
        try {
            logger.debug("unexpected state. ${task.description}")
            readyTasks.remove(task.id)
            pendingTasks.remove(task.id)
            task.state = DownloadState2.Pending
            pendingTasks.put(task.id, task)
        } catch (e: Exception) {
            logger.debug("exception on unexpectedSituationsHandle.")
            logger.error(e)
        }
    }

    /**
     * The service and repository are built before the arguments are checked.
     */
    init {
        service = retrofit().create(DownloadService2::class.java)
        val network = DownloadNetwork(service)
        this.repository = DownloadRepository2(network)
        job = Job()
        lock = Object()

        if (maxConcurrent < 1) {
            throw IllegalArgumentException()
        } else {
            this.maxConcurrent = maxConcurrent
        }

        if (timeout < 1) {
            throw IllegalArgumentException()
        }
        if (interval < 1) {
            throw IllegalArgumentException()
        }
    }

    /** The update server's version record; null when it answers without one. */
    suspend fun checkVersion(): VersionCheck? = service.checkVersion().body()

    /** As checkVersion, but an answer without a record throws too. */
    suspend fun fetchVersionCheck(): VersionCheck =
        checkVersion() ?: throw IllegalStateException("no version record")

    companion object {
        // Takes the HTTP log lines from the interceptor and discards them.
        @JvmStatic
        private fun logHttp(
            message: String,
        ) {
        }
    }
}
