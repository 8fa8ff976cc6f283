// Replacement of the Discord IPC client (dev.cyvonex.kdiscordipc is not served here): only the
// members the launcher calls. It speaks Discord's IPC framing (little-endian opcode and length,
// then JSON) over the Unix socket discord-ipc-0: handshake, READY dispatched as ReadyEvent,
// commands such as SET_ACTIVITY, close.
package dev.cyvonex.kdiscordipc

import dev.cyvonex.kdiscordipc.core.event.Event
import dev.cyvonex.kdiscordipc.core.event.impl.ReadyEvent
import dev.cyvonex.kdiscordipc.manager.impl.ActivityManager
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.SocketChannel
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class KDiscordIPC(private val clientId: String) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    val events: SharedFlow<Event> = _events
    val activityManager = ActivityManager(this)

    private var channel: SocketChannel? = null
    private val writeLock = Mutex()

    val connected: Boolean
        get() = channel?.isConnected == true

    /** Connects, sends the handshake and reads frames until the socket closes. */
    suspend fun connect() {
        val socket = SocketChannel.open(StandardProtocolFamily.UNIX)
        try {
            runInterruptible { socket.connect(UnixDomainSocketAddress.of(socketPath())) }
        } catch (e: IOException) {
            socket.close()
            throw e
        }
        channel = socket
        write(HANDSHAKE, buildJsonObject {
            put("v", 1)
            put("client_id", clientId)
        })
        while (socket.isOpen) {
            val (opcode, payload) = runInterruptible { read(socket) } ?: break
            if (opcode == CLOSE) break
            if (payload["cmd"]?.jsonPrimitive?.content == "DISPATCH" && payload["evt"]?.jsonPrimitive?.content == "READY") {
                _events.emit(ReadyEvent(payload["data"]?.jsonObject ?: JsonObject(emptyMap())))
            }
        }
        disconnect()
    }

    fun disconnect() {
        channel?.close()
        channel = null
    }

    internal suspend fun command(command: String, args: JsonObject) = write(FRAME, buildJsonObject {
        put("cmd", command)
        put("args", args)
        put("nonce", UUID.randomUUID().toString())
    })

    private suspend fun write(opcode: Int, payload: JsonObject) = writeLock.withLock {
        val socket = channel ?: throw IOException("Not connected to Discord")
        val bytes = payload.toString().toByteArray(Charsets.UTF_8)
        val buffer = ByteBuffer.allocate(8 + bytes.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(opcode).putInt(bytes.size).put(bytes).flip()
        runInterruptible { while (buffer.hasRemaining()) socket.write(buffer) }
    }

    private fun read(socket: SocketChannel): Pair<Int, JsonObject>? {
        val header = readFully(socket, 8) ?: return null
        header.order(ByteOrder.LITTLE_ENDIAN)
        val opcode = header.getInt()
        val body = readFully(socket, header.getInt()) ?: return null
        return opcode to json.parseToJsonElement(String(body.array(), Charsets.UTF_8)).jsonObject
    }

    private fun readFully(socket: SocketChannel, size: Int): ByteBuffer? {
        val buffer = ByteBuffer.allocate(size)
        while (buffer.hasRemaining()) if (socket.read(buffer) < 0) return null
        return buffer.flip()
    }

    companion object {
        private const val HANDSHAKE = 0
        private const val FRAME = 1
        private const val CLOSE = 2
        internal val json = Json { explicitNulls = false; encodeDefaults = true }

        /** Discord puts its socket in the first of these folders that is set. */
        fun socketPath(): Path {
            val dir = listOf("XDG_RUNTIME_DIR", "TMPDIR", "TMP", "TEMP").firstNotNullOfOrNull { System.getenv(it) } ?: "/tmp"
            return Path.of(dir, "discord-ipc-0")
        }
    }
}
