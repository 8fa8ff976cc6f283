/*
 * Ensures a Java runtime of the configured version is available and stores its executable as
 * JavaUtil's java command. checkJava first accepts the running JVM if its version starts with the
 * configured one. Otherwise it downloads an Azul JRE into a per-version folder when that folder is
 * missing or empty, then finds the zulu directory inside it. OS and architecture are resolved once
 * per instance for the download request.
 */
package gg.galrazo.launchy.data.game.updater

import fr.flowarg.azuljavadownloader.AzulJavaArch
import fr.flowarg.azuljavadownloader.AzulJavaDownloader
import fr.flowarg.azuljavadownloader.AzulJavaOS
import fr.flowarg.azuljavadownloader.AzulJavaType
import fr.flowarg.azuljavadownloader.RequestedJavaInfo
import fr.flowarg.flowcompat.Platform
import fr.theshark34.openlauncherlib.JavaUtil
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.ui.theme.resource.StringResource
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.PathWalkOption
import kotlin.io.path.absolutePathString
import kotlin.io.path.deleteRecursively
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.walk

class JavaChecker {
    /**
     * Each Java version gets its own folder under the runtime path, for example java-17.
     */
    private val javaPath: Path = Paths
        .RUNTIME_PATH
        .resolve("java-${StringResource.javaVersion}")

    /**
     * os.arch values other than aarch64 all end up as X64, and so does a missing property.
     */
    private val javaArch = System.getProperty("os.arch")?.let {
        when (it) {
            "x64" -> AzulJavaArch.X64
            "x86" -> AzulJavaArch.X64
            "aarch64" -> AzulJavaArch.AARCH64
            else -> AzulJavaArch.X64
        }
    } ?: AzulJavaArch.X64

    private val javaOS = when (Platform.getCurrentPlatform()) {
        Platform.EnumOS.WINDOWS -> AzulJavaOS.WINDOWS
        Platform.EnumOS.MAC -> AzulJavaOS.MACOS
        else -> AzulJavaOS.LINUX
    }

    fun checkJava() {
        val isJavaValid = checkCurrentJava()
        if (!isJavaValid) {
            // An existing, non-empty folder is reused without downloading again.
            if (Files.notExists(javaPath) || javaPath.listDirectoryEntries().isEmpty()) {
                downloadJava(StringResource.javaVersion, javaPath)
            }
            findAndSetJavaPath(javaPath)
        }
    }

    /**
     * Asks Azul for a matching JRE build and installs it into javaPath.
     */
    private fun downloadJava(javaVersion: String, javaPath: Path) {
        val javaDownloader = AzulJavaDownloader()
        val requestInfo = RequestedJavaInfo(
            javaVersion,
            AzulJavaType.JRE,
            javaOS,
            javaArch
        )
        // A failed download is logged and thrown again, so the update fails with its cause.
        runCatching {
            val buildInfo = javaDownloader.getBuildInfo(requestInfo)
            javaDownloader.downloadAndInstall(buildInfo, javaPath)
        }.onFailure { th ->
            ErrorHandler.logger.printStackTrace(th)
        }.getOrThrow()
    }

    /**
     * Uses the first directory whose name contains "zulu". If there is none, first() throws
     * NoSuchElementException.
     */
    @OptIn(ExperimentalPathApi::class)
    private fun findAndSetJavaPath(javaPath: Path) {
        val javaDir = javaPath.walk(PathWalkOption.INCLUDE_DIRECTORIES)
            .filter { Files.isDirectory(it) }
            .filter { it.name.contains("zulu") }
            .first()
        // Broken install: wipe it and start over
        if (Files.size(javaDir) == 0L) {
            // Once the folder is deleted, the recursive checkJava finds it missing and downloads
            // Java again.
            javaPath.deleteRecursively()
            checkJava()
            return
        }
        // The macOS archive keeps the runtime inside a .jre bundle under Contents/Home, not
        // directly under bin.
        if (Platform.isOnMac()) {
            val jrePath = javaDir
                .resolve("zulu-${StringResource.javaVersion}.jre")
                .resolve("Contents")
                .resolve("Home")
            val path = jrePath.resolve("bin").resolve("java")
            val execPath = path.absolutePathString()
            // Waits for chmod so the binary is executable before it becomes the java command.
            ProcessBuilder(
                "chmod",
                "+x",
                execPath
            ).redirectErrorStream(true).start().waitFor()
            JavaUtil.setJavaCommand(execPath)
        } else {
            val path = javaDir.resolve("bin").resolve("java")
            JavaUtil.setJavaCommand(path.absolutePathString())
        }
    }

    /**
     * Returns false without changing anything when the running JVM does not match. On a match it
     * points JavaUtil at the running JVM's bin/java.
     */
    private fun checkCurrentJava(): Boolean {
        val currentJavaVersion = System.getProperty("java.version")
        val javaHome = System.getProperty("java.home")
        val javaHomePath = java.nio.file.Paths.get(javaHome)
        val javaExecutable = javaHomePath.resolve("bin").resolve("java")
        // This is a prefix match, so javaVersion "17" accepts "17.0.9".
        if (!currentJavaVersion.startsWith(StringResource.javaVersion)) {
            return false
        }
        JavaUtil.setJavaCommand(javaExecutable.absolutePathString())
        return true
    }
}
