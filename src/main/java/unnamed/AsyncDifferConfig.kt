/*
 * Holds the executors and DiffUtil item callback used for list diffing. Instances are made through
 * AsyncDifferConfigBuilder, which falls back to one process-wide two-thread pool when no
 * background executor is set.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T> constructor(
        mainThreadExecutor: Executor?, backgroundThreadExecutor: Executor, diffCallback: DiffUtil.ItemCallback<T>
) {
    private val mainThreadExecutor: Executor? = mainThreadExecutor
    private val backgroundThreadExecutor: Executor = backgroundThreadExecutor
    private val diffCallback: DiffUtil.ItemCallback<T> = diffCallback

    class AsyncDifferConfigBuilder<T>(mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundExecutor: Executor? = null
        private val diffCallback: DiffUtil.ItemCallback<T>

        init {
            diffCallback = mDiffCallback
        }

        /**
         * 构建AsyncDifferConfig对象
         *
         * @return 返回配置完成后的AsyncDifferConfig对象
         */
        fun build(): AsyncDifferConfig<T> {
            // The fallback pool is created once under LOCK. Because defaultExecutor lives in the
            // companion, every builder of every item type reuses that same pool.
            if (backgroundExecutor == null) {
                synchronized(LOCK) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundExecutor = defaultExecutor
            }
            return AsyncDifferConfig(mainThreadExecutor, backgroundExecutor!!, diffCallback)
        }

        companion object {
            private val LOCK = Any()
            /**
             * Stays null until the first build that has no background executor.
             */
            private var defaultExecutor: Executor? = null
        }
    }

    /**
     * 获取DiffUtil.ItemCallback的值
     *
     * @return 返回DiffUtil.ItemCallback的值(T)
     */
    fun getDiffCallback(): DiffUtil.ItemCallback<T> {
        return diffCallback
    }

    /**
     * 获取主线程执行器mainThreadExecutor
     *
     * @return 返回mainThreadExecutor的值，未配置时为null
     */
    fun getMainThreadExecutor(): Executor? {
        return mainThreadExecutor
    }
}
