/*
 * Stand-in for the outside HTTPS servers the app calls, which can't be had here. One
 * com.sun.net.httpserver.HttpsServer on 127.0.0.1:443 answers for every host, chosen by the
 * request's Host header: the account server (AccountServer), the feedback and log upload hosts
 * (TicketServer) and the update host (UpdateServer). The JVM is pointed at it by settings, not by
 * code: a hosts file (-Djdk.net.hosts.file) maps the hosts to 127.0.0.1, and the key store that the
 * build makes with keytool is the server's key (javax.net.ssl.keyStore) and the client's trust
 * store (javax.net.ssl.trustStore); see the surefire argLine in pom.xml. The host runner (AppHost)
 * starts it with the app.
 */
package servers.standin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Collections
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** One host's part of the server. */
interface StandInHost {
    fun answer(exchange: HttpExchange)
}

object StandInServer {
    /** What the servers send out (the emailed codes) and what they keep, one line each. */
    val log: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val hosts: Map<String, StandInHost> = mapOf(
        "userhub.example" to AccountServer,
        "support.vendor.example" to TicketServer, "integrated.vendor.example" to TicketServer,
        "www.files.example" to UpdateServer
    )
    private var server: HttpsServer? = null
    val gson = Gson()

    @Synchronized
    fun start() {
        if (server != null) return
        val password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("javax.net.ssl.keyStore")).use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, password) }.keyManagers
        val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            executor = Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                try {
                    val host = exchange.requestHeaders.getFirst("Host")?.substringBefore(':')
                    hosts[host]?.answer(exchange) ?: exchange.reply(404, "no such host")
                } catch (e: Exception) {
                    e.printStackTrace()
                    exchange.reply(500, e.toString())
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    fun log(line: String) {
        log.add(line)
        println("stand-in server: $line")
    }
}

/** An answer; a HEAD request gets its headers only. */
fun HttpExchange.reply(status: Int, body: ByteArray, type: String = "text/plain") {
    responseHeaders.add("Content-Type", type)
    val length = if (requestMethod == "HEAD" || body.isEmpty()) -1 else body.size.toLong()
    sendResponseHeaders(status, length)
    if (length > 0) responseBody.use { it.write(body) }
}

fun HttpExchange.reply(status: Int, text: String) = reply(status, text.toByteArray())

/** A JSON answer in HTTP 200. */
fun HttpExchange.json(answer: Any?) =
    reply(200, StandInServer.gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")

/** The fields of a URL-encoded form or query string. */
fun formFields(text: String): Map<String, String> = text.split('&').filter { '=' in it }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

/** The query string's parameters. */
fun HttpExchange.query(): Map<String, String> = formFields(requestURI.rawQuery ?: "")

/** The request's JSON body as a map. */
fun HttpExchange.jsonBody(): Map<String, Any?> {
    val text = requestBody.readBytes().toString(Charsets.UTF_8)
    return StandInServer.gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type) ?: emptyMap()
}
