/*
 * Tests the game install and launch path end to end over StandIns.internet. HomeModel.launchGame
 * downloads the listed files into APP_PATH and starts the game with the saved RAM. It flips
 * isFirstLaunched when done, and the test polls for that. The launch command is read from the
 * launcher's System.out output, so stdout is captured around the call. A second test plants a mods
 * list with a wrong sha1 and checks three things: updateGame throws IOException, the mod file
 * stays off disk and the download panel shows 0%.
 */
package gg.galrazo.launchy

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.game.GameManager
import gg.galrazo.launchy.data.game.updater.UpdateCallback
import gg.galrazo.launchy.data.game.updater.UpdateStep
import gg.galrazo.launchy.ui.screen.home.HomeModel
import gg.galrazo.launchy.ui.screen.home.HomeScreen
import gg.galrazo.launchy.ui.screen.home.component.DownloadContainer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.nio.file.Files
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

@OptIn(ExperimentalTestApi::class)
class GameTest {

    /** "Télécharger" over the FlowUpdater and game stand-ins, with no stored session. */
    @Test
    fun `playing installs the game files and launches the game with the offline account and the saved RAM`() = StandIns.internet().use {
        startLauncher()
        // RAM 6 is saved before the model is built so the launch reads it. It appears as -Xmx6G
        // while -Xms stays at 1G.
        ConfigManager.internalConfig.copy(ram = 6).save()
        val model = HomeModel()
        val output = ByteArrayOutputStream()
        val console = System.out
        // The PrintStream autoflushes, so every printed line reaches the buffer at once. The
        // finally block restores the real console even if the wait throws.
        System.setOut(PrintStream(output, true))
        try {
            model.launchGame("Tester")
            // The test polls every 200ms for up to 60 seconds. A timeout falls through to the
            // assertions below, which then fail.
            val end = System.currentTimeMillis() + 60_000
            while (ConfigManager.internalConfig.isFirstLaunched && System.currentTimeMillis() < end) Thread.sleep(200)
        } finally {
            System.setOut(console)
        }

        assertFalse(ConfigManager.internalConfig.isFirstLaunched)
        assertFalse(model.isGameLoading)
        assertEquals(UpdateStep.END, model.updateStep)
        listOf("1.20.1.json", "fabric-loader-0.16.9-1.20.1.json", "client.jar", "mods/example-mod.jar", "config/launchy.properties", "options.txt")
            .forEach { assertTrue(Files.isRegularFile(Paths.APP_PATH.resolve(it)), it) }
        // first throws if no line mentions the command, which fails the test with that error.
        val command = output.toString().lines().first { it.contains("Entire command") }
        assertTrue(command.contains("-Xms1G -Xmx6G"), command)
        assertTrue(command.contains("net.minecraft.client.main.Main --username Tester --version fabric-loader-0.16.9-1.20.1"), command)

        // Sizes show in kilobytes by integer division, so 2048 bytes would read 2Ko/2Ko.
        val total = model.totalBytes / 1024
        runComposeUiTest {
            setLauncherContent { DownloadContainer(model) }
            onNodeWithText("Téléchargement terminé - 100%").assertExists()
            onNodeWithText("${total}Ko/${total}Ko").assertExists()
        }
        runComposeUiTest {
            // Once the first launch is done, HomeScreen must offer Jouer.
            setLauncherContent { Navigator(HomeScreen("Tester")) }
            onNodeWithText("Jouer").assertExists()
        }
    }

    @Test
    fun `a listed file whose sha1 does not match fails the update, and nothing is downloaded yet shows 0 percent`() = StandIns.internet().use {
        startLauncher()
        val list = StandIns.site.resolve("mods.json")
        // A sha1 is 40 hex characters, so "0000" cannot match any download, and the update must
        // fail on this file.
        list.writeText(
            """{"mods":[{"name":"example-mod.jar","downloadURL":"https://www.launchy-client.test/mods/example-mod.jar","sha1":"0000","size":55}]}"""
        )
        // The UpdateCallback lambdas ignore progress. Only the thrown IOException is checked.
        assertThrows<IOException> { GameManager.updateGame(UpdateCallback({}, {})) }
        Files.delete(list)
        // A file that fails its check must not be left in mods.
        assertFalse(Files.exists(Paths.APP_PATH.resolve("mods/example-mod.jar")))

        runComposeUiTest {
            setLauncherContent { DownloadContainer(HomeModel()) }
            // With nothing downloaded, the totals are zero and must read 0% and 0Ko/0Ko.
            onNodeWithText("Préparation en cours - 0%").assertExists()
            onNodeWithText("0Ko/0Ko").assertExists()
        }
    }
}
