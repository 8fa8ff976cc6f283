/*
 * These tests cover the launcher's self-update. Main, run with no argument, downloads the listed
 * launcher jar into the runtime folder and starts it with skip. AutoUpdater leaves an up-to-date
 * jar alone. UpdateProcess reports each VersionStep to its callback, which steps::add collects in
 * order, so the tests compare the exact sequence. The launcher jar served for download is
 * StandIns.game, which prints the arguments it gets, so the first test sees what the updater
 * started. The last test pins how an entry of the launcher list is matched to this machine.
 */
package gg.galrazo.launchy

import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.core.version.VersionStep
import gg.galrazo.launchy.ui.theme.resource.StringResource
import gg.galrazo.system.updater.AutoUpdater
import gg.galrazo.system.updater.process.UpdateProcess
import gg.galrazo.system.updater.process.serializable.Launcher
import java.awt.image.BufferedImage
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
import org.junit.jupiter.api.assertThrows

@OptIn(ExperimentalPathApi::class)
class UpdateTest {
    /**
     * This is a getter, so Paths.RUNTIME_PATH is resolved again on each use.
     */
    private val runtimeJar: Path get() = Paths.RUNTIME_PATH.resolve("launcher.jar")

    /** New build: the launcher's main with no argument, as a process of its own (it needs a display). */
    @Test
    fun `with no runtime launcher jar the listed one is downloaded, written and started with skip`() = StandIns.internet().use {
        // A fresh home has no runtime launcher.jar, which sends main down the download path.
        val home = Path.of("target/home-update").toAbsolutePath().also { it.deleteRecursively() }
        val launcher = ProcessBuilder(
            StandIns.java(), *StandIns.jvmSettings(home).toTypedArray(),
            "-cp", System.getProperty("java.class.path"), "gg.galrazo.launchy.LaunchyKt"
        ).redirectErrorStream(true).start()
        // The served launcher jar is the game stand-in's, which prints the arguments it was started with.
        val started = launcher.inputStream.bufferedReader().lineSequence().firstOrNull { it.contains("Game arguments") }
        assertEquals("Game arguments: skip", started)
        launcher.waitFor(30, TimeUnit.SECONDS)
        // exitValue throws if the process has not ended within the 30 seconds.
        assertEquals(0, launcher.exitValue())
        assertArrayEquals(Files.readAllBytes(StandIns.game), Files.readAllBytes(home.resolve(".launchy-client/runtime/launcher.jar")))
    }

    /** Up to date: AutoUpdater as AppWindow builds it returns and leaves the launcher as it is. */
    @Test
    fun `an up to date launcher is kept and the update goes on to the launcher`() = StandIns.internet().use {
        startLauncher()
        Files.createDirectories(Paths.RUNTIME_PATH)
        // The runtime jar has the same bytes as the jar being served, which makes it up to date.
        Files.copy(StandIns.game, runtimeJar)
        AutoUpdater.Builder()
            .name(StringResource.applicationTitle + " - Vérification")
            .icon(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))
            .launchersURL(StringResource.launchersURL)
            .launcherPath(runtimeJar)
            .build()
            .checkUpdater()
        assertArrayEquals(Files.readAllBytes(StandIns.game), Files.readAllBytes(runtimeJar))

        val steps = mutableListOf<VersionStep>()
        UpdateProcess(StringResource.launchersURL, runtimeJar, null, null, steps::add).checkUpdate()
        // LOADING is followed straight by LAUNCHING, with no DOWNLOADING, so nothing was fetched.
        assertEquals(listOf(VersionStep.LOADING, VersionStep.LAUNCHING), steps)
    }

    @Test
    fun `a wrong sha1 shows the error step and keeps the old jar, and no entry for this platform goes on`() = StandIns.internet().use {
        startLauncher()
        Files.createDirectories(Paths.RUNTIME_PATH)
        runtimeJar.writeText("old")
        val url = "https://www.launchy-client.test/launcher-linux"
        StandIns.site.resolve("wrong-sha1.json").writeText(
            """{"launchers":[{"downloadURL":"$url.jar","sha1":"0000","size":1},{"downloadURL":"$url-arm.jar","sha1":"0000","size":1}]}"""
        )
        val steps = mutableListOf<VersionStep>()
        assertThrows<IllegalStateException> {
            UpdateProcess("https://www.launchy-client.test/wrong-sha1.json", runtimeJar, null, null, steps::add).checkUpdate()
        }
        // After LOADING and DOWNLOADING, the bad sha1 gives ERROR, and that ends the call with the
        // exception.
        assertEquals(listOf(VersionStep.LOADING, VersionStep.DOWNLOADING, VersionStep.ERROR), steps)
        // The failed download did not overwrite the existing jar.
        assertEquals("old", runtimeJar.readText())

        StandIns.site.resolve("windows-only.json").writeText("""{"launchers":[{"downloadURL":"https://www.launchy-client.test/launcher-windows.jar","sha1":"0000","size":1}]}""")
        steps.clear()
        UpdateProcess("https://www.launchy-client.test/windows-only.json", runtimeJar, null, null, steps::add).checkUpdate()
        // A list with no entry for this machine skips the download and goes on to LAUNCHING,
        // keeping the old jar.
        assertEquals(listOf(VersionStep.LOADING, VersionStep.LAUNCHING), steps)
        assertEquals("old", runtimeJar.readText())
    }

    @Test
    fun `the entry for this platform is the one naming this OS, with arm only on Arm`() {
        // The expected name assumes a Linux machine: aarch64 gives linux-arm, and any other arch
        // gives linux.
        val thisPlatform = if (System.getProperty("os.arch") == "aarch64") "linux-arm" else "linux"
        val platforms = listOf("windows", "windows-arm", "mac", "mac-arm", "linux", "linux-arm")
        assertEquals(
            listOf(thisPlatform),
            platforms.filter { UpdateProcess.isForThisPlatform(Launcher("https://www.launchy-client.test/launcher-$it.jar", "", 0)) }
        )
    }
}
