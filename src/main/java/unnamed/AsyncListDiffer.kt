/*
 * Holds the adapter and config for list diffing. It wraps the adapter in a BrvahListUpdateCallback
 * and picks a main-thread executor at construction. The listeners list is a CopyOnWriteArrayList,
 * so it can be iterated while another thread modifies it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncListDiffer<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val config: AsyncDifferConfig<T>
) {

    private val listUpdateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)

    private val mainThreadExecutor = MainThreadExecutor()

    private var mainExecutor: Executor

    private val listeners: MutableList<List<T>?> = CopyOnWriteArrayList<List<T>?>()

    private class MainThreadExecutor : Executor {
        // Bound to the main looper, so posted commands run on the main thread whatever thread
        // calls execute.
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    init {
        // Falls back to posting on the main looper when the config provides no executor.
        val executor = mainThreadExecutor
        mainExecutor = config.getMainThreadExecutor() ?: executor
    }
}
