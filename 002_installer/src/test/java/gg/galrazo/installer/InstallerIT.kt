package gg.galrazo.installer

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The packaged installer.jar, run as a program of its own with its own home (the launcher it starts needs a display). */
@OptIn(ExperimentalPathApi::class)
class InstallerIT {
    private val home = Path.of("target/home").toAbsolutePath()
    private val installed = home.resolve(".launchy-client/runtime/launcher.jar")

    /** Runs the installer and returns the processes of the installed launcher it started. */
    private fun install(): List<ProcessHandle> {
        // Runs the packaged target/installer.jar, so the package must be built first. The working
        // directory must be the module folder.
        val installer = ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", "target/installer.jar")
        // Passed through the environment so the JVMs the installer starts, which inherit it, get
        // the same home too.
        installer.environment()["JAVA_TOOL_OPTIONS"] = "-Duser.home=$home"
        assertEquals(0, installer.inheritIO().start().waitFor())
        // The started launcher is found by its command line naming the installed jar.
        return ProcessHandle.allProcesses().filter { it.info().commandLine().orElse("").contains(installed.toString()) }.toList()
    }

    @Test
    fun `the bundled launcher is copied to the launcher's folder and started, and an existing one is kept`() {
        home.deleteRecursively()
        val started = install()
        // The installed jar is byte for byte the launcher built in 001_gg.
        assertArrayEquals(Files.readAllBytes(Path.of("../001_gg/target/launcher.jar")), Files.readAllBytes(installed))
        assertEquals(1, started.size)
        started.forEach { it.destroy(); it.onExit().get(10, TimeUnit.SECONDS) }

        // On the second run, an existing launcher must be kept as it is.
        installed.writeText("an existing launcher")
        install().forEach { it.destroy() }
        assertEquals("an existing launcher", installed.readText())
    }
}
