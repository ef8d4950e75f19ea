/*
 * Attaches a suppressed exception to its cause natively when the runtime reports API level 19 or
 * higher, or reports none, and otherwise falls back to the base strategy.
 */
package unnamed

/**
 * Suppression strategy that uses `addSuppressed(Throwable)` if it is possible.
 */
internal open class AndroidSuppressionStrategy : SuppressionStrategy() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

     fun isSdkAtLeast(i: Int): Boolean {
        val b = BuildInfo.sdkVersion
        // A null level, as off Android, passes every check.
        return b == null || b >= i
    }


    private object BuildInfo {
        val sdkVersion: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0}
    }
}
