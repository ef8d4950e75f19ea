package unnamed

import java.util.concurrent.locks.ReentrantLock

/**
 * Only one ffmpeg command runs at a time: callers hold this lock around FfmpegRunner.execute.
 */
object FfmpegExecutor {
    val lock = ReentrantLock()
}
