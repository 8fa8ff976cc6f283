/*
 * These tests drive the launcher's Compose screens through the Compose test API, each after
 * startLauncher has given it a fresh app folder and config.json. The Home and navigation tests run
 * inside StandIns.internet(), and the Home test reads the description and social buttons from the
 * config it serves. buttons() finds the icon nodes that take a click, and the tests pick them by
 * index, so every index depends on the order in which the current screen composes its buttons. The
 * last two tests also check what is left after the UI run: ConfigManager.internalConfig and the
 * log file.
 */
package gg.galrazo.launchy

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.runComposeUiTest
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.ui.screen.home.HomeScreen
import gg.galrazo.launchy.ui.screen.settings.SettingsScreen
import gg.galrazo.launchy.ui.screen.settings.component.tab.GeneralTab
import gg.galrazo.launchy.ui.screen.settings.component.tab.InformationsTab
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

@OptIn(ExperimentalTestApi::class)
class SettingsTest {
    /** Buttons in composition order: a ThemeButton or a tab row holds an icon and a click. */
    private fun ComposeUiTest.buttons() = onAllNodes(hasContentDescription("Icon") and hasClickAction())

    @Test
    fun `home shows the description and one social button per link of the config, none for an absent one`() = StandIns.internet().use {
        // startLauncher runs its own runComposeUiTest to cache the strings, so it is called before
        // this one rather than inside it.
        startLauncher()
        runComposeUiTest {
            setLauncherContent { Navigator(HomeScreen("Tester")) }
            onNodeWithText("Bienvenue sur le serveur de test", substring = true).assertExists()
            // Discord, YouTube and website (no TikTok, no Twitter), then "Télécharger" and settings.
            buttons().assertCountEquals(5)
        }
    }

    /** The settings button, each tab's row, and back. */
    @Test
    fun `settings opens the General and Informations tabs and back returns to Home`() = StandIns.internet().use {
        startLauncher()
        runComposeUiTest {
            setLauncherContent { Navigator(HomeScreen("Tester")) }
            // Index 4 is the settings button, the last of the five counted on Home: three social
            // buttons, then Télécharger, then settings.
            buttons()[4].performClick()
            onNodeWithText("Général").performClick()
            onNodeWithText("RAM - 4GO").assertExists()
            // On the General tab, index 1 is the button that leaves the tab; the RAM test depends
            // on the same index to save.
            buttons()[1].performClick()
            onNodeWithText("Informations").performClick()
            onNodeWithText("1.0.0-BETA").assertExists()
            // On the Informations tab, indices 1 and 2 are the folder buttons (see the last test),
            // so 3 leaves the tab; then index 2 on the settings screen returns to Home.
            buttons()[3].performClick()
            buttons()[2].performClick()
            onNodeWithText("Télécharger").assertExists()
        }
    }

    /** The RAM slider, saved when leaving by the back button or by the tab's row; the window size. */
    @Test
    fun `the RAM follows the slider and is saved whichever way the tab is left`() {
        // No internet process is needed here. The Navigator's stack holds SettingsScreen under
        // GeneralTab, so leaving the tab has a screen to land on.
        startLauncher()
        runComposeUiTest {
            setLauncherContent { Navigator(listOf(SettingsScreen(), GeneralTab())) }
            onNodeWithText("1280").assertExists()
            onNodeWithText("720").assertExists()
            val slider = onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            // SetProgress sets the slider's value directly, and the label follows it: 8f shows
            // "RAM - 8GO", and 12f below is saved as 12.
            slider.performSemanticsAction(SemanticsActions.SetProgress) { it(8f) }
            onNodeWithText("RAM - 8GO").assertExists()
            buttons()[1].performClick()
            // This is checked right after the click, still inside the UI run, so the save happens
            // on leaving and not when the composition ends.
            assertEquals(8, ConfigManager.internalConfig.ram)

            onNodeWithText("Général").performClick()
            onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
            // A second click on the "Général" row closes the tab; the "Informations" row being
            // there shows the settings screen again.
            onNodeWithText("Général").performClick()
            onNodeWithText("Informations").assertExists()
        }
        // This is read after runComposeUiTest returns, so the value 12 comes from the second way
        // of leaving.
        assertEquals(12, ConfigManager.internalConfig.ram)
    }

    /** The version, and the folder buttons asking the desktop to open the folders (logged when none can). */
    @Test
    fun `informations shows the version and its folder buttons ask the desktop to open the folders`() {
        startLauncher()
        runComposeUiTest {
            setLauncherContent { Navigator(listOf(SettingsScreen(), InformationsTab())) }
            onNodeWithText("1.0.0-BETA").assertExists()
            // A pressed button shrinks, and is back to its size once released.
            val size = buttons()[1].getBoundsInRoot()
            // The button is pressed and only released after the UI goes idle, so any shrink has
            // time to run; only the size after release is compared.
            buttons()[1].performMouseInput { moveTo(center); press() }
            waitForIdle()
            buttons()[1].performMouseInput { release() }
            waitForIdle()
            assertEquals(size, buttons()[1].getBoundsInRoot())
            buttons()[2].performClick()
        }
        val log = Paths.LOGS_PATH.resolve("launcher.log").readText()
        // The tests' desktop cannot open folders, so each folder request logs a HeadlessException.
        // The press and release on index 1 count as one click, and the click on index 2 is the
        // other, which gives 2. The log text is passed as the failure message.
        assertEquals(2, Regex("HeadlessException").findAll(log).count(), log)
    }
}
