/*
 * Takes the first X509TrustManager of the default TrustManagerFactory and wraps it in a TLS
 * SSLContext.
 */
package unnamed

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** TLS setup of the single-link downloader's client: the platform's trusted certificates. */
class SslConfig {
    private val trustManager: X509TrustManager? =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            // A null KeyStore makes the factory load the system's default trusted certificates.
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
        }

    fun trustManager(): X509TrustManager? = trustManager

    /**
     * Each call creates a new SSLContext; the result is null when no X509 manager was found.
     */
    fun socketFactory(): SSLSocketFactory? = trustManager?.let { tm ->
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(tm), null) }.socketFactory
    }
}
