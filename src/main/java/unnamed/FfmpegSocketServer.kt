/*
 * Runs a loopback-only TCP server that executes ffmpeg or ffprobe commands sent by local clients
 * and returns their exit code and output. run binds from port 50000 upward, accepts connections in
 * a loop and gives each one its own thread through dispatchSocket. handleSocket reads one request
 * frame, runs the command while holding FfmpegExecutor.lock, writes one reply frame and then
 * closes the connection.
 */
package unnamed

import com.arthenica.mobileffmpeg.Config
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.concurrent.withLock

class FfmpegSocketServer : Thread() {

    fun bindPort(port: Int): ServerSocket {
        // 绑定端口，如果冲突自动换端口
        var ports = port

        // Tries successive ports until one binds. If 50000 is taken, the error is logged and 50001
        // is tried, then 50002, and so on. Only BindException moves to the next port; other errors
        // reach the caller.
        while (true) {
            try {
                val socket = ServerSocket(ports, 50, InetAddress.getLoopbackAddress())

                Logger.info("bindPortFrom: bind port $ports")
                return socket
            } catch (e: BindException) {
                Logger.error("bindPortFrom: ${e.message}")
                ports++

            }
        }
    }

    fun handleSocket(socket: Socket) {
        val ins = socket.getInputStream()
        val input = DataInputStream(ins)
        val output = DataOutputStream(socket.getOutputStream())
        try {
            // A request frame is a big-endian int operation, then a big-endian int byte length,
            // then that many UTF-8 bytes holding a JSON array of strings.
            val operation = input.readInt()
            Logger.info("handleSocket: operation:$operation")

            val len = input.readInt()

            Logger.info("handleSocket: len:$len")
            val buf = ByteArray(len)
            input.readFully(buf, 0, len)

            var msg = String(buf, 0, len, StandardCharsets.UTF_8)

            Logger.info("handleSocket: msg: $msg")

            // The output is global to mobile-ffmpeg, so it is read under the lock that the run holds.
            var (result, strResult) = FfmpegExecutor.lock.withLock {
                // Operation 1 runs ffmpeg; any other value runs ffprobe.
                val result = if (operation == 1) {
                    runFfmpeg(msg)
                } else {
                    runFfprobe(msg)
                }
                result to Config.getLastCommandOutput()
            }
            output.writeInt(result)
            // A reply frame is the int result, then the byte length of the output in the default
            // charset, then those bytes.
            val strResultBuffer = strResult.toByteArray(Charset.defaultCharset())

            val strBytesLen = strResultBuffer.size

            output.writeInt(strBytesLen)
            output.write(strResultBuffer)

            // Blocks until the client sends a byte or closes its side, so the socket stays open
            // until the client has read the reply.
            input.read()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            input.close()

            output.close()

            socket.close()
        }

    }

    fun runFfmpeg(msg: String): Int {
        // A message of ["-i","in.mp4","out.wav"] becomes a three-element argument array, which is
        // passed to the runner unchanged.
        val arguments: Array<String> = Gson().fromJson(msg, TypeToken.get(Array<String>::class.java))
        val extractResId = FfmpegRunner.instance.executeFfmpeg(arguments)
        return extractResId
    }

    fun runFfprobe(msg: String): Int {
        val strArray: Array<String> = Gson().fromJson(msg, TypeToken.get(Array<String>::class.java))

        val extractResId = FfmpegRunner.instance.executeFfprobe(strArray)
        return extractResId
    }

    fun dispatchSocket(socket: Socket) {
        Thread {
            handleSocket(socket)
        }.start()
    }

    override fun run() {
        var serverSocket: ServerSocket? = null

        try {
            serverSocket = bindPort(50000)
            while (true) {
                val socket = serverSocket.accept()

                Logger.info("socket:${socket.port}")
                dispatchSocket(socket)
            }
        } catch (e: Exception) {
            if (e is BindException) {
                Logger.warn("run: is BindException")
            } else {
                Logger.error("run: $e")
            }

            e.printStackTrace()
        } finally {
            serverSocket?.close()
        }

    }
}
