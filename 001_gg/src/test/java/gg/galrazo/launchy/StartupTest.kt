/*
 * These tests cover the launcher's start: how config.json is written and kept, the fallback when
 * it does not parse, the external config fetched over HTTP, the taskbar icon, and the string
 * resources. The first test runs the launcher's main as a separate JVM with its own user.home. It
 * watches the output of the internet process for a request naming config.json before it stops the
 * launcher. The tests that call ConfigManager in this JVM call initStrings first, because the
 * config code reads the strings it caches.
 */
package gg.galrazo.launchy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.config.InternalConfig
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.allStringResources
import gg.galrazo.launchy.ui.window.TaskbarHelper
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.stringResource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertDoesNotThrow
import org.junit.jupiter.api.assertThrows

@OptIn(ExperimentalPathApi::class, ExperimentalTestApi::class)
class StartupTest {

    /** The launcher's main, as a process of its own with its own home (it needs a display). */
    @Test
    fun `the first start writes config json with the defaults and later starts keep the file`() {
        // The home folder is deleted so that the first start really is a first start, with no
        // config.json yet.
        val home = Path.of("target/home-startup").toAbsolutePath().also { it.deleteRecursively() }
        val config = home.resolve(".launchy-client/config.json")
        StandIns.internet().use {
            fun start() {
                // The skip argument is the one the updater starts the runtime launcher with, so
                // main goes straight on without updating. The launcher's own output is thrown
                // away.
                val launcher = ProcessBuilder(
                    StandIns.java(), *StandIns.jvmSettings(home).toTypedArray(),
                    "-cp", System.getProperty("java.class.path"), "gg.galrazo.launchy.LaunchyKt", "skip"
                ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
                // The test takes a line from the internet process that names config.json as the
                // sign the launcher has got that far, and only then stops it. The file checks
                // below rely on config.json being written by that point.
                it.awaitLine("config.json")
                launcher.destroy()
                // The test waits up to 10 seconds for the process to end, so the next start or
                // file read does not overlap the old process.
                launcher.waitFor(10, TimeUnit.SECONDS)
            }
            start()
            initStrings()
            // The defaults are encoded with the same ConfigManager.json that the launcher used, so
            // the file must match that text exactly.
            assertEquals(ConfigManager.json.encodeToString(InternalConfig.serializer(), InternalConfig()), config.readText())

            config.writeText("""{ "ram": 8 }""")
            start()
            // A file holding only ram is left as written on the second start; it is not filled in
            // with defaults or reformatted.
            assertEquals("""{ "ram": 8 }""", config.readText())
        }
    }

    @Test
    fun `a config json that does not parse gives the defaults and stays, until a save`() {
        initStrings()
        Paths.APP_PATH.deleteRecursively()
        Files.createDirectories(Paths.APP_PATH)
        Paths.CONFIG_PATH.writeText("not json")

        ConfigManager.createInternalConfig()
        assertEquals(InternalConfig(), ConfigManager.internalConfig)
        // A file that does not parse gives the defaults in memory but stays on disk unchanged.
        assertEquals("not json", Paths.CONFIG_PATH.readText())

        // save() replaces ConfigManager.internalConfig and rewrites the file, which now parses and
        // carries ram 6.
        ConfigManager.internalConfig.copy(ram = 6).save()
        assertEquals(6, ConfigManager.internalConfig.ram)
        assertEquals(6, Json.decodeFromString(InternalConfig.serializer(), Paths.CONFIG_PATH.readText()).ram)
    }

    @Test
    fun `an external config that does not answer 200 throws, and the next read tries again`() {
        initStrings()
        val config = StandIns.site.resolve("config.json")
        // This moves the file inside the writable www copy, so the served config disappears.
        // Files.move returns the new path, which is kept to move it back.
        val aside = Files.move(config, config.resolveSibling("config.json.aside"))
        StandIns.internet().use {
            // externalConfig is read as a property, and here the read throws with the HTTP status
            // in its message.
            val error = assertThrows<RuntimeException> { ConfigManager.externalConfig }
            assertTrue(error.message!!.contains("404"))
            Files.move(aside, config)
            // Once the file is back, the next read succeeds and finds the 3 news items, so the
            // failed read was not kept.
            assertEquals(3, ConfigManager.externalConfig.news.size)
        }
    }

    /** On macOS, main sets the taskbar icon first; a desktop without a taskbar leaves it at that. */
    @Test
    fun `the taskbar icon is left alone where the desktop has no taskbar`() {
        assertDoesNotThrow { TaskbarHelper.updateTaskbarIcon() }
    }

    @Test
    fun `every string of the cvr file reads back to its value`() = runComposeUiTest {
        var values by mutableStateOf(emptyMap<String, String>())
        // stringResource can only be called in a composition, so the map is filled from
        // setContent. waitForIdle lets it run before the comparison.
        setContent { values = Res.allStringResources.mapValues { stringResource(it.value) } }
        waitForIdle()
        assertEquals(
            mapOf(
                "config_url" to "https://www.launchy-client.test/config.json",
                "java_version" to "17",
                "launcher_display_name" to "Launchy Client",
                "launcher_name" to "launchy-client",
                "launchers_url" to "https://www.launchy-client.test/launchers.json",
                "minecraft_version" to "1.20.1",
                "modloader_version" to "0.16.9",
                "modloader" to "Fabric",
                "primary_color" to "#3B82F6",
                "secondary_color" to "#334155",
                "title" to "Launchy Client",
            ),
            values
        )
    }
}
