/*
 * Stand-in for the support servers the feedback screen posts to (see StandInServer):
 * support.vendor.example keeps each feedback ticket (a form) and answers {"code":200};
 * integrated.vendor.example keeps each uploaded log (a multipart form with the part "file") and
 * answers {"status":200}.
 */
package servers.standin

import com.sun.net.httpserver.HttpExchange
import java.util.Collections

object TicketServer : StandInHost {
    class Upload(val fields: Map<String, String>, val fileName: String?, val file: ByteArray)

    val tickets: MutableList<Map<String, String>> = Collections.synchronizedList(mutableListOf())
    val uploads: MutableList<Upload> = Collections.synchronizedList(mutableListOf())

    override fun answer(exchange: HttpExchange) {
        when (exchange.requestMethod + " " + exchange.requestURI.path) {
            "POST /api/v1/ticket/feedback" -> {
                val ticket = formFields(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                tickets.add(ticket)
                StandInServer.log("feedback ticket from ${ticket["useremail"]}")
                exchange.json(mapOf("code" to 200, "msg" to "success"))
            }
            "POST /api/v1/ticket/upload" -> {
                val upload = multipart(exchange)
                uploads.add(upload)
                StandInServer.log("log upload ${upload.fileName} (${upload.file.size} bytes) from ${upload.fields["useremail"]}")
                exchange.json(mapOf("status" to 200, "message" to "success"))
            }
            else -> exchange.reply(404, "not found")
        }
    }

    /** The form fields and the one file of a multipart/form-data body. */
    private fun multipart(exchange: HttpExchange): Upload {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        // ISO-8859-1 maps each byte to one char and back, so the file's bytes survive the split
        val body = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
        val fields = mutableMapOf<String, String>()
        var fileName: String? = null
        var file = ByteArray(0)
        for (part in body.split("--$boundary").drop(1).dropLast(1)) {
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            val partFile = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (partFile != null) {
                fileName = partFile
                file = content
            } else {
                fields[name] = content.toString(Charsets.UTF_8)
            }
        }
        return Upload(fields, fileName, file)
    }
}
