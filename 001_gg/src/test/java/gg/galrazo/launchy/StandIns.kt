package gg.galrazo.launchy

import androidx.compose.runtime.Composable
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import gg.galrazo.launchy.ui.theme.resource.StringResource
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.copyToRecursively
import kotlin.io.path.deleteRecursively

/**
 * Test helper: the stand-ins from stubs/ started as processes of their own, as start.sh starts
 * them (the internet stand-in on 127.0.0.2:443, where target/standins/hosts points the hosts),
 * and the launcher's content set up as AppWindow sets it up.
 */
@OptIn(ExperimentalPathApi::class)
object StandIns {
    /**
     * Relative to the working directory, which must be the module folder; its parent holds stubs/.
     */
    private val root: Path = Path.of("..").toAbsolutePath().normalize()
    val state: Path = Path.of("target/standins").toAbsolutePath()
    /**
     * Throws NoSuchElementException when no minecraft-*.jar was built in stubs/minecraft/target.
     */
    val game: Path = Files.list(root.resolve("stubs/minecraft/target")).use { files ->
        files.filter { it.fileName.toString().matches(Regex("minecraft-.*\\.jar")) }.findFirst().get()
    }

    /** A copy of the website stand-in's files that a test may change. */
    val www: Path by lazy {
        val copy = Path.of("target/www").toAbsolutePath()
        copy.deleteRecursively()
        root.resolve("stubs/internet/www").copyToRecursively(copy, followLinks = false)
        copy
    }
    val site: Path get() = www.resolve("www.launchy-client.test")

    /** The internet stand-in; the game stand-in's jar is also served as the launcher's jar. */
    fun internet(vararg settings: String) = StandIn(
        "internet", "gg.galrazo.stubs.internet.InternetStandIn",
        "www=$www", "keystore=${state.resolve("keystore.p12")}", "address=127.0.0.2",
        "launcher=$game", "game=$game", *settings
    )

    fun discord() = StandIn("discord", "gg.galrazo.stubs.discord.DiscordStandIn")

    /** A stand-in process; what it prints is kept to be read, and it is stopped when the JVM ends. */
    class StandIn(module: String, mainClass: String, vararg args: String) : AutoCloseable {
        // Runs from the compiled classes of stubs/<module>, which must be built first. stderr is
        // merged so awaitLine sees both streams.
        private val process = ProcessBuilder(java(), "-cp", root.resolve("stubs/$module/target/classes").toString(), mainClass, *args)
            .redirectErrorStream(true).start()
        private val lines = LinkedBlockingQueue<String>()

        init {
            // Stops the process even when a test fails before close.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            // Reads output on a daemon thread, so the process never blocks on a full pipe and the
            // JVM can still end.
            thread(isDaemon = true) { process.inputStream.bufferedReader().forEachLine { lines += it } }
            // The constructor returns only once the process prints "listening". Otherwise it
            // throws after 30 s of silence.
            awaitLine("listening")
        }

        /** The next line that contains the text, waiting for it at most 30 seconds. */
        fun awaitLine(text: String): String {
            while (true) {
                // The 30 s apply to each line, not in total. Lines without the text are consumed
                // and dropped.
                val line = lines.poll(30, TimeUnit.SECONDS) ?: error("No line with \"$text\"")
                if (line.contains(text)) return line
            }
        }

        override fun close() {
            process.destroy()
            // Waits up to 10 s so the next test's process does not start while this one still
            // runs.
            process.waitFor(10, TimeUnit.SECONDS)
        }
    }

    /**
     * The same JVM as the tests.
     */
    fun java(): String = Path.of(System.getProperty("java.home"), "bin", "java").toString()

    /** The JVM settings of the tests (hosts file, trust store, user.home) for a program run as a process. */
    fun jvmSettings(home: Path) = listOf(
        "-Duser.home=$home",
        "-Djdk.net.hosts.file=${state.resolve("hosts")}",
        "-Djavax.net.ssl.trustStore=${state.resolve("truststore.p12")}",
        "-Djavax.net.ssl.trustStorePassword=changeit",
    )
}

/** Caches the strings as AppWindow does before anything reads them (the app folder's name among them). */
@OptIn(ExperimentalTestApi::class)
fun initStrings() = runComposeUiTest {
    // String resources are read inside a composition, so one is set up just to cache them.
    setContent { StringResource.initStringResources() }
    waitForIdle()
}

/** The window's content as AppWindow composes it: the strings cached, then the theme around the screens. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.setLauncherContent(content: @Composable () -> Unit) = setContent {
    StringResource.initStringResources()
    LaunchyTheme { content() }
}

/** What the program does before its window opens (main's onInit): a fresh app folder with config.json. */
@OptIn(ExperimentalPathApi::class)
fun startLauncher() {
    // Strings come first, since APP_PATH's folder name is one of them.
    initStrings()
    gg.galrazo.launchy.core.Paths.APP_PATH.deleteRecursively()
    Files.createDirectories(gg.galrazo.launchy.core.Paths.APP_PATH)
    gg.galrazo.launchy.data.config.ConfigManager.createInternalConfig()
}
