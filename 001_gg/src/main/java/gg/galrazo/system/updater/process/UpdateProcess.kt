package gg.galrazo.system.updater.process

import gg.galrazo.launchy.core.version.VersionStep
import gg.galrazo.system.updater.process.serializable.Launcher
import gg.galrazo.system.updater.process.serializable.Launchers
import java.awt.EventQueue
import java.awt.Toolkit
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import kotlinx.serialization.json.Json

/**
 * Compares the launcher at launcherPath with this platform's entry of the launchers list (sha1).
 * Up to date, or no entry for this platform: checkUpdate returns and the caller goes on. Otherwise
 * the listed jar is downloaded, checked, written, started with "skip", and this process exits. A
 * failure shows the error step and the caller does not go on.
 */
class UpdateProcess(
    private val launchersURL: String,
    private val launcherPath: Path,
    private val javaPath: Path?,
    private val bearerToken: String?,
    private val onStep: (VersionStep) -> Unit,
) {

    fun checkUpdate() {
        // Off the event thread, the update runs inline and its exceptions reach the caller
        // directly.
        if (!EventQueue.isDispatchThread()) return update()
        // On the event thread a secondary loop keeps the update window painting during the check;
        // after a failure the loop goes on with the error step shown.
        val loop = Toolkit.getDefaultToolkit().systemEventQueue.createSecondaryLoop()
        thread(name = "Launcher-Update") {
            runCatching { update() }.onSuccess { EventQueue.invokeLater { loop.exit() } }
        }
        // Blocks here while events keep dispatching; it returns once the worker has succeeded and
        // exited the loop.
        loop.enter()
    }

    private fun update() {
        try {
            onStep(VersionStep.LOADING)
            val launchers = json.decodeFromString<Launchers>(String(request(launchersURL), Charsets.UTF_8))
            val launcher = launchers.launchers.firstOrNull(::isForThisPlatform)
            // The local jar is hashed only if it exists; a missing file always counts as out of
            // date.
            if (launcher == null || (Files.isRegularFile(launcherPath) && sha1(Files.readAllBytes(launcherPath)) == launcher.checksum)) {
                onStep(VersionStep.LAUNCHING)
                return
            }

            onStep(VersionStep.DOWNLOADING)
            val bytes = request(launcher.downloadURL)
            // The hash is checked before anything is written, so a bad download leaves the
            // existing jar untouched.
            check(sha1(bytes) == launcher.checksum) { "Checksum mismatch for downloaded launcher from ${launcher.downloadURL}" }

            onStep(VersionStep.INSTALLATION)
            // launcherPath must have a parent directory; a bare file name has none.
            Files.createDirectories(launcherPath.parent)
            Files.write(launcherPath, bytes)

            onStep(VersionStep.LAUNCHING)
            // Falls back to java on the PATH when javaPath is null; inheritIO shares this console
            // with the child process.
            ProcessBuilder(javaPath?.toString() ?: "java", "-jar", launcherPath.toString(), "skip").inheritIO().start()
            // Exits right after starting the child, without waiting for it to finish.
            exitProcess(0)
        } catch (e: Exception) {
            // Shows the error step first, then rethrows so the caller still sees the failure.
            onStep(VersionStep.ERROR)
            throw e
        }
    }

    private fun request(url: String): ByteArray {
        val request = HttpRequest.newBuilder(URI.create(url))
        // The token is sent with every request, the list and the jar download alike.
        bearerToken?.let { request.header("Authorization", "Bearer $it") }
        val response = httpClient.send(request.build(), HttpResponse.BodyHandlers.ofByteArray())
        // Redirects are followed before this check, so only the final response must be 200.
        check(response.statusCode() == 200) { "HTTP ${response.statusCode()} for $url" }
        return response.body()
    }

    companion object {
        private val httpClient = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
        private val json = Json { ignoreUnknownKeys = true }

        /** The entry whose download URL names this OS ("windows", "mac", "linux"), with "arm" on ARM only. */
        fun isForThisPlatform(launcher: Launcher): Boolean {
            val url = launcher.downloadURL.lowercase()
            // On x64 Linux, ".../launcher-linux.jar" matches, but ".../launcher-linux-arm.jar"
            // does not.
            return url.contains(SystemPlatform.currentOS.name.lowercase()) && url.contains("arm") == SystemPlatform.isARM()
        }

        fun sha1(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
