package unnamed

import android.content.Context
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Hands every TaskRecordDAO call on to Room's DAO and logs the ones that fail; the exception still
 * reaches the caller.
 */
class TaskRecordDAOHandler(private val dao: Any, private val context: Context) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        return try {
            method.invoke(dao, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            val cause = e.targetException
            AppLogger.error("TaskRecordDAO.${method.name} (${context.packageName}): $cause", cause)
            throw cause
        }
    }
}

typealias TaskRecordDAO = ConvertRecordDao
