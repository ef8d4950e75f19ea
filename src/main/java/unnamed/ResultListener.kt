/*
 * Single-method callback that receives a GoogleAccount or null; a lambda can implement it.
 */
package unnamed

fun interface ResultListener {
    fun onResult(account: GoogleAccount?)
}
