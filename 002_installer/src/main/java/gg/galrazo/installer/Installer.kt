/*
 * Copies an embedded launcher.jar into a per-user, OS-specific folder named after the manifest's
 * Implementation-Title, then starts it in a separate JVM and exits. main builds an Installer and
 * calls launchApplication, which relocates first so the jar exists before "java -jar" runs. The
 * target path depends on OperatingSystem.currentOS and on the manifest.
 */
package gg.galrazo.installer

import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.util.jar.Manifest
import kotlin.io.path.absolutePathString
import kotlin.io.path.createParentDirectories
import kotlin.io.path.exists
import kotlin.io.path.notExists
import kotlin.io.path.writeBytes
import kotlin.system.exitProcess

class Installer {
    /**
     * Computed at construction, so the manifest is read then; a missing manifest resource or title
     * throws before any method runs.
     */
    private val appPath: Path = getAppParentPath().resolve("runtime").resolve("launcher.jar")

    private val appName: String
        /** Gets the app name from application manifest */
        get() {
            val contents = this::class.java.getResourceAsStream("/META-INF/MANIFEST.MF")!!

            contents.use {
                return Manifest(it).mainAttributes.getValue("Implementation-Title")
                    ?: throw RuntimeException("Could not find manifest file")
            }
        }

    /** Returns the path where the application should be relocated to */
    private fun getAppParentPath(): Path {
        return when (OperatingSystem.currentOS) {
            OperatingSystem.OS.MAC -> Paths.get(System.getProperty("user.home"), "Library", "Application Support", appName)
            OperatingSystem.OS.WINDOWS -> Paths.get(System.getenv("APPDATA"), ".${appName}")
            else -> Paths.get(System.getProperty("user.home"), ".${appName}")
        }.toAbsolutePath()
    }

    /** Launches the relocated application */
    fun launchApplication() {
        relocateApplication()
        ProcessBuilder("java", "-jar", appPath.absolutePathString())
            .start()
        // Waits 500 ms before exitProcess(0) ends this JVM; the child's output streams are never
        // read.
        Thread.sleep(500)
        exitProcess(0)
    }

    /** Copies the application to the relocated path */
    private fun relocateApplication() {
        val contents = this::class.java.getResourceAsStream("/launcher.jar")!!

        // An existing jar is never replaced, so a newer embedded launcher is not copied over an
        // old one; the stream is closed before returning.
        if (appPath.exists()) return contents.close()
        if (appPath.parent.notExists()) appPath.createParentDirectories()

        contents.use {
            appPath.writeBytes(it.readBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
        }
    }
}

fun main() {
    Installer().launchApplication()
}
