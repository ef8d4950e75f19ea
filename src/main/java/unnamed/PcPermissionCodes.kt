package unnamed

/**
 * Product ids whose permission counts as the "PC permission" on the user page. The app holds no
 * such ids, so none are listed and the check finds no PC permission.
 */
object PcPermissionCodes {
    fun getCodes(): IntArray = intArrayOf()
}
