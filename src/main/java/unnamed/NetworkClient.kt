/*
 * Forwards every ApiClient call to a delegate and keeps one lazily created shared instance built
 * by ApiClientFactory.
 */
package unnamed

class NetworkClient(private val delegate: ApiClient) : ApiClient by delegate {

    companion object {
        private var instance: NetworkClient? = null

        val apiClient: NetworkClient get() = synchronizedInstance()

        fun instanceOrCreate(): NetworkClient? {
            if (instance == null) instance = NetworkClient(ApiClientFactory.create())
            return instance
        }

        /**
         * Locks the companion, so concurrent first access through apiClient creates only one
         * instance.
         */
        @Synchronized
        fun synchronizedInstance(): NetworkClient {
            return instanceOrCreate()!!
        }
    }
}
