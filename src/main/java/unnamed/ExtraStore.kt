/*
 * A process-wide mutable String-keyed map, created on first access to instance.
 */
package unnamed

class ExtraStore {
    val values = mutableMapOf<String, Any?>()

    companion object {
        val instance: ExtraStore by lazy { ExtraStore() }
    }
}
