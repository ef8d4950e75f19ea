/*
 * An application hook that, on start, copies the Application into the static instance and begins
 * background setup. On the process lifecycle scope, it first starts file logging under
 * AppDirectories.logDir on the IO dispatcher. From inside that job, it then opens the download
 * record database and logs it with the process id. The attach, stop and memory-level hooks do
 * nothing.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obvinix.service.database.DownloadRecordDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceApp : AppLifecycleHook() {

    override lateinit var context: Application

    override fun attachContext(base: Context) {
    }

    override fun onStart2() {
        // instance is copied from context, so context must already be assigned when onStart2 runs.
        instance = context
        // 日志初始化
        loadDataService()
    }

    override fun onStop2() {

    }

    override fun onMemoryLevel(level: Int) {
    }

    private fun loadDataService() {

        // 初始化日志
        ProcessLifecycleOwner.get().lifecycleScope.launch {

            launch(Dispatchers.IO) {
                val logDir = AppDirectories.logDir
                Logger.logToFile("${logDir}/logS.log")

                // Launched from inside the logging job, so the database is opened only after
                // logToFile has returned.
                launch(Dispatchers.IO) {
                    val recordRoomDatabase = DownloadRecordDB.getDatabase(context)
                    // Reading writableDatabase opens or creates the database now, on the IO
                    // dispatcher, rather than on first use.
                    val sq = recordRoomDatabase.openHelper.writableDatabase
                    Logger.logInfo("loadDataService: ${android.os.Process.myPid()}, $recordRoomDatabase, $sq")
                }
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: Application
    }
}
