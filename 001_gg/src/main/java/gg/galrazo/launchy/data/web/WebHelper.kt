/*
 * Wraps one shared Java HttpClient for blocking and asynchronous GETs, opens links in the system
 * browser, and queries a remote status service for a server's player counts. getServerPlayers
 * builds on requestAsync, so its future inherits the 10-second request timeout and completes with
 * a ServerPlayer parsed from the text body.
 */
package gg.galrazo.launchy.data.web

import fr.flowarg.flowcompat.Platform
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.data.config.Server
import java.awt.Desktop
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.concurrent.CompletableFuture

object WebHelper {

    /**
     * Tries the desktop browse action first, then the open command on macOS and xdg-open on Linux;
     * on other platforms without browse support nothing happens, and any exception, including a
     * malformed URL, is only logged.
     */
    fun openBrowser(url: String) {
        val runtime = Runtime.getRuntime()

        runCatching {
            val uri = URI(url)
            when {
                Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) -> Desktop.getDesktop().browse(uri)
                Platform.isOnMac() -> runtime.exec(arrayOf("open", uri.toString()))
                Platform.isOnLinux() -> runtime.exec(arrayOf("xdg-open", uri.toString()))
            }
        }.onFailure {
            ErrorHandler.logger.printStackTrace(it)
        }
    }

    /**
     * Blocking GET with no per-request timeout, unlike requestAsync.
     */
    fun <T> request(
        url: String,
        handler: HttpResponse.BodyHandler<T>
    ): HttpResponse<T> {
        val httpRequest = HttpRequest.newBuilder()
            .uri(URI.create(url))
            .build()

        return httpClient.send(httpRequest, handler)
    }

    fun <T> requestAsync(
        url: String,
        handler: HttpResponse.BodyHandler<T>
    ): CompletableFuture<HttpResponse<T>> {
        val httpRequest = HttpRequest.newBuilder()
            .uri(URI.create(url))
            .timeout(Duration.ofSeconds(10))
            .build()

        return httpClient.sendAsync(httpRequest, handler)
    }

    fun getServerPlayers(server: Server): CompletableFuture<ServerPlayer> {
        val url = "https://eu.mc-api.net/v3/server/status-http/${server.ip}:${server.port}"
        val handler = HttpResponse.BodyHandlers.ofString()

        return requestAsync(url, handler).thenApply {
            // Comma-separated response: fields 1 and 2 hold online and max players.
            val data = it.body().split(",")

            // Missing or non-numeric fields fall back to 0: a body of x,12,100 yields 12 and 100,
            // while x,abc yields 0 and 0.
            val onlinePlayers = data.getOrNull(1)?.toIntOrNull() ?: 0
            val maxPlayers = data.getOrNull(2)?.toIntOrNull() ?: 0

            ServerPlayer(onlinePlayers, maxPlayers)
        }
    }

    private val httpClient: HttpClient = HttpClient.newHttpClient()

}
