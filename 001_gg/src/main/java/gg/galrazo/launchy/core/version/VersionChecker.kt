/*
 * Keeps a local launcher jar in the runtime directory in line with a remote list of launchers. It
 * picks the entry whose download URL matches this OS and checks the jar's SHA-1 against that
 * entry. If the jar is missing, empty or different, it downloads a new copy, verifies it, writes
 * it, starts it as a separate Java process and exits this one. Progress and errors go through
 * onStepChange. onAnyUpdate is called when no entry matches or the jar already matches. The
 * download runs on a GlobalScope IO coroutine, so checkForUpdate returns before it finishes.
 */
package gg.galrazo.launchy.core.version

import fr.flowarg.flowcompat.Platform
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.WebHelper
import gg.galrazo.system.updater.process.serializable.Launcher
import gg.galrazo.system.updater.process.serializable.Launchers
import java.io.InputStream
import java.net.http.HttpResponse
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.io.path.createFile
import kotlin.io.path.createParentDirectories
import kotlin.io.path.exists
import kotlin.io.path.fileSize
import kotlin.io.path.inputStream
import kotlin.io.path.notExists
import kotlin.io.path.pathString
import kotlin.io.path.writeBytes
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VersionChecker(
  private val onStepChange: (VersionStep) -> Unit,
  private val onAnyUpdate: () -> Unit,
) {
  /**
   * Fetched over the network on first access, which happens in findLauncher; a non-200 answer
   * falls back to a default-constructed Launchers.
   */
  private val launchers by lazy {
    loadLaunchersConfig().launchers
  }

  private val launcherPath = Paths.RUNTIME_PATH
    .resolve("launcher.jar")

  fun checkForUpdate() {
    val launcher = findLauncher() ?: return onAnyUpdate()

    runCatching {
      // A missing or zero-byte jar goes straight to download without hashing.
      if (!launcherPath.exists() || launcherPath.fileSize() <= 0) {
        return downloadAndUpdateLauncher(launcher.downloadURL)
      }

      val launcherChecksum = getChecksum(launcherPath)
      // Both values are compared as plain strings, so the listed checksum must be the same
      // lowercase hex form that getChecksum produces.
      if (launcherChecksum != launcher.checksum) {
        downloadAndUpdateLauncher(launcher.downloadURL)
      } else {
        onAnyUpdate()
      }

    }.onFailure(this::handleError)
  }

  private fun downloadAndUpdateLauncher(downloadURL: String) {
    GlobalScope.launch(Dispatchers.IO) {
      runCatching {
        onStepChange(VersionStep.DOWNLOADING)
        val handler = HttpResponse.BodyHandlers.ofByteArray()
        val response = WebHelper.request(downloadURL, handler)
        // Finds the entry again by URL; with duplicate URLs the first entry's checksum wins, and
        // with none first throws, which goes to handleError.
        val expectedChecksum = launchers.first { it.downloadURL == downloadURL }.checksum
        val downloadedChecksum = response.body().inputStream().use { it.getChecksum() }
        // Throws IllegalStateException on mismatch, so the jar on disk stays untouched.
        check(downloadedChecksum == expectedChecksum) {
          "Checksum mismatch for downloaded launcher from $downloadURL"
        }

        onStepChange(VersionStep.INSTALLATION)
        if (launcherPath.notExists()) {
          launcherPath.createParentDirectories().createFile()
        }
        // TRUNCATE_EXISTING ensures a shorter new jar leaves no bytes of the older one behind.
        launcherPath.writeBytes(response.body(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)

        launchLauncher()
      }.onFailure(this@VersionChecker::handleError)
    }
  }

  private fun launchLauncher() {
    onStepChange(VersionStep.LAUNCHING)

    runCatching {
      // The command "java" is resolved from the PATH, and "skip" is passed to the new jar as its
      // only argument.
      ProcessBuilder("java", "-jar", launcherPath.pathString, "skip").start()
      // Gives the started process two seconds before this JVM exits with status 0.
      TimeUnit.SECONDS.sleep(2)
      exitProcess(0)
    }.onFailure(this@VersionChecker::handleError)
  }

  private fun handleError(exception: Throwable) {
    ErrorHandler.logger.printStackTrace(exception)
    onStepChange(VersionStep.ERROR)
  }

  private fun getChecksum(path: Path) = path.inputStream().use { it.getChecksum() }

  /**
   * Reads 4096-byte chunks until read returns -1, then formats each digest byte with %02x, giving
   * 40 lowercase hex characters; the byte -1 becomes "ff".
   */
  private fun InputStream.getChecksum(): String {
    val shaDigest = MessageDigest.getInstance("SHA-1")

    val byteBuffer = ByteArray(4096)
    var bytesCount = 0
    while (read(byteBuffer).also { bytesCount = it } != -1) {
      shaDigest.update(byteBuffer, 0, bytesCount)
    }

    val digestBytes = shaDigest.digest()

    return StringBuilder().apply {
      digestBytes.forEach {
        append(String.format("%02x", it))
      }
    }.toString()
  }

  @Suppress("DEPRECATION")
  private fun findLauncher(): Launcher? {
    val architecture = Platform.getArch()

    // Matching is by substring of the URL. On a Mac that is not aarch64, "mac" also matches
    // "mac-arm" URLs, so the list order decides. A null architecture matches nothing.
    return launchers.firstOrNull { launcher ->
      when (Platform.getCurrentPlatform()) {
        Platform.EnumOS.LINUX -> launcher.downloadURL.contains("linux")
        Platform.EnumOS.WINDOWS -> launcher.downloadURL.contains("windows")
        Platform.EnumOS.MAC -> architecture?.let {
          if (it.contains("aarch64")) launcher.downloadURL.contains("mac-arm")
          else launcher.downloadURL.contains("mac")
        } ?: false
      }
    }
  }

  private fun loadLaunchersConfig(): Launchers {
    val response = WebHelper.request(ConfigManager.externalConfig.resources.launchers, HttpResponse.BodyHandlers.ofString())
    if (response.statusCode() != 200) {
      return Launchers()
    }

    return ConfigManager.json.decodeFromString(response.body())
  }
}
