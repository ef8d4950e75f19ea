/*
 * Stand-in for the account server at userhub.example (see StandInServer). It keeps accounts,
 * emailed codes, tokens, permissions and devices in memory. Answers are the account envelope
 * {code, msg, data} in HTTP 200, with the error codes the app's screens map (401400 account exists,
 * 401405 no such account, 401510 wrong password, 401527 no code sent or code used, 401528 wrong
 * code, 401558 a new device past the permission's total_devices, 403 unknown token).
 *   The app's own calls (AccountApi3):
 *     GET  /api/v1/account/info            the account of the Bearer token
 *     GET  /api/v2/permissions?pid=        that account's valid permissions for the product
 *     POST /api/v1/permissions/device-register
 *     GET  /api/v1/open/user-benefit?pid=&username=
 *   The account SDK's calls (stubs/account):
 *     POST /api/v1/email/code {email, type: register|reset}   "sends" a code: writes it to the log
 *     POST /api/v1/email/register {email, password, code}     makes the account, signs it in
 *     POST /api/v1/email/login {email, password}
 *     POST /api/v1/email/reset-password {email, password, code}
 *     POST /api/v1/google/login {email, id_token}             signs a Google account in by email
 *     GET  /api/v1/goods?type=&currency=                      the plans of goods.json in that currency
 * A new account holds no permission (unpaid); only grant(), called by a test, gives one.
 */
package servers.standin

import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

object AccountServer : StandInHost {
    private class Grant(val expireTime: Int, val totalDevices: Int)

    private val passwords = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val grants = ConcurrentHashMap<String, Grant>()
    private val devices = ConcurrentHashMap<String, MutableSet<String>>()

    private const val TOKEN_SECONDS = 7 * 24 * 3600L

    /** Gives the account a permission for product pid (expireTime in seconds, 0 = perpetual). */
    fun grant(email: String, pid: Int, expireTime: Int = 0, totalDevices: Int = 3) {
        grants["$email/$pid"] = Grant(expireTime, totalDevices)
    }

    /** The devices registered for the account's product pid (a test may add one). */
    fun devices(email: String, pid: Any?): MutableSet<String> = devices.getOrPut("$email/$pid") { ConcurrentHashMap.newKeySet() }

    override fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            method == "GET" && path == "/api/v1/account/info" -> withAccount(exchange) { email ->
                exchange.json(envelope(200, "success", mapOf("email" to email, "username" to email)))
            }
            method == "GET" && path == "/api/v2/permissions" -> withAccount(exchange) { email ->
                val pid = exchange.query()["pid"]
                exchange.json(envelope(200, "success", listOfNotNull(permission(email, pid))))
            }
            method == "POST" && path == "/api/v1/permissions/device-register" -> withAccount(exchange) { email ->
                val body = exchange.jsonBody()
                val pid = (body["pid"] as? Number)?.toInt()
                val grant = grants["$email/$pid"]
                val registered = devices(email, pid)
                val uuid = body["device_uuid"].toString()
                if (grant != null && uuid !in registered && registered.size >= grant.totalDevices) {
                    return@withAccount exchange.json(envelope(401558, "reach devices limit"))
                }
                registered.add(uuid)
                exchange.json(envelope(200, "success", mapOf(
                    "device_id" to body["device_uuid"], "create_time" to now(), "expire_time" to grant?.expireTime
                )))
            }
            method == "GET" && path == "/api/v1/open/user-benefit" -> {
                val query = exchange.query()
                val valid = permission(query["username"] ?: "", query["pid"]) != null
                exchange.json(envelope(200, "success", mapOf("is_valid_period" to valid)))
            }
            method == "POST" && path == "/api/v1/email/code" -> sendCode(exchange, exchange.jsonBody())
            method == "POST" && path == "/api/v1/email/register" -> {
                val body = exchange.jsonBody()
                val email = body["email"].toString()
                if (passwords.containsKey(email)) return exchange.json(envelope(401400, "account already exists"))
                checkCode(exchange, "register", email, body["code"]) ?: return
                passwords[email] = body["password"].toString()
                exchange.json(envelope(200, "success", signIn(email)))
            }
            method == "POST" && path == "/api/v1/email/login" -> {
                val body = exchange.jsonBody()
                val email = body["email"].toString()
                val password = passwords[email] ?: return exchange.json(envelope(401405, "account does not exist"))
                if (password != body["password"]) return exchange.json(envelope(401510, "incorrect account or password"))
                exchange.json(envelope(200, "success", signIn(email)))
            }
            method == "POST" && path == "/api/v1/email/reset-password" -> {
                val body = exchange.jsonBody()
                val email = body["email"].toString()
                if (!passwords.containsKey(email)) return exchange.json(envelope(401405, "account does not exist"))
                checkCode(exchange, "reset", email, body["code"]) ?: return
                passwords[email] = body["password"].toString()
                exchange.json(envelope(200, "success", emptyMap<String, Any>()))
            }
            method == "POST" && path == "/api/v1/google/login" -> {
                val email = exchange.jsonBody()["email"]?.toString()
                    ?: return exchange.json(envelope(401545, "authentication failed"))
                passwords.putIfAbsent(email, "")
                exchange.json(envelope(200, "success", signIn(email)))
            }
            method == "GET" && path == "/api/v1/goods" -> {
                val currency = exchange.query()["currency"]
                exchange.json(envelope(200, "success", goods().filter { it["currency"] == currency }))
            }
            else -> exchange.reply(404, "not found")
        }
    }

    private fun sendCode(exchange: HttpExchange, body: Map<String, Any?>) {
        val email = body["email"].toString()
        val type = body["type"].toString()
        val exists = passwords.containsKey(email)
        if (type == "register" && exists) return exchange.json(envelope(401400, "account already exists"))
        if (type == "reset" && !exists) return exchange.json(envelope(401405, "user does not exist"))
        val code = Random.nextInt(100000, 1000000).toString()
        codes["$type/$email"] = code
        StandInServer.log("mail to $email: your $type code is $code")
        exchange.json(envelope(200, "success", mapOf("token" to UUID.randomUUID().toString())))
    }

    /** Null (after answering the error) unless the code matches the last one sent; a match uses it up. */
    private fun checkCode(exchange: HttpExchange, type: String, email: String, code: Any?): Unit? {
        val sent = codes["$type/$email"]
        val given = (code as? Number)?.toLong()?.toString() ?: code?.toString()
        return when {
            sent == null -> { exchange.json(envelope(401527, "verification code expired")); null }
            sent != given -> { exchange.json(envelope(401528, "verification code wrong")); null }
            else -> { codes.remove("$type/$email"); Unit }
        }
    }

    private fun signIn(email: String): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = email
        return mapOf("access_token" to token, "expires_in" to TOKEN_SECONDS, "token_type" to "Bearer")
    }

    private fun withAccount(exchange: HttpExchange, answer: (String) -> Unit) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val email = tokens[token] ?: return exchange.json(envelope(403, "token invalid"))
        answer(email)
    }

    /** The account's permission for pid while it is valid, as AccountPermissionsInfo reads it. */
    private fun permission(email: String, pid: String?): Map<String, Any>? {
        val grant = grants["$email/$pid"] ?: return null
        if (grant.expireTime != 0 && grant.expireTime <= now()) return null
        return mapOf(
            "expire_time" to grant.expireTime, "total_devices" to grant.totalDevices,
            "devices" to devices(email, pid).size.toString()
        )
    }

    private fun goods(): List<Map<String, Any?>> {
        val text = javaClass.getResourceAsStream("goods.json")!!.readBytes().toString(Charsets.UTF_8)
        return StandInServer.gson.fromJson(text, object : TypeToken<List<Map<String, Any?>>>() {}.type)
    }

    private fun envelope(code: Int, msg: String, data: Any? = null) = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun now() = (System.currentTimeMillis() / 1000).toInt()
}
