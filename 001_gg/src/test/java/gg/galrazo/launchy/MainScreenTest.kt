/*
 * Tests the main screen and its helpers over StandIns.internet. The first test covers the news
 * carousel, the status line and the login pane. The second steps a toast queue on a manual clock.
 * The third parses the server status body into ServerPlayer. The fourth checks that openBrowser
 * logs a malformed URL instead of throwing.
 */
package gg.galrazo.launchy

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.Server
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper
import gg.galrazo.launchy.ui.component.ToastContainer
import gg.galrazo.launchy.ui.component.ToastLevel
import gg.galrazo.launchy.ui.component.makeToast
import gg.galrazo.launchy.ui.screen.main.MainScreen
import kotlin.io.path.readText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

@OptIn(ExperimentalTestApi::class)
class MainScreenTest {

    /** The main screen over the website stand-in: news carousel, profile chip, status, login. */
    @Test
    fun `the main screen shows the news, the profile chip, the server status and the login screen`() = StandIns.internet("players=12").use {
        runComposeUiTest {
            setLauncherContent { Navigator(MainScreen()) }
            // The player count arrives after the first frame, so the test waits for 12 connectés
            // before checking the rest.
            waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("12 connectés").fetchSemanticsNodes().isNotEmpty() }
            onNodeWithText("Identifiez-vous").assertExists()
            onNodeWithText("Connexion avec").assertExists()
            onNodeWithText("Ouverture du serveur").assertExists()
            onNodeWithText("Le serveur de test est ouvert à tous").assertExists()

            // The clickable icons are the left arrow, the right arrow and the close button.
            val arrows: SemanticsNodeInteractionCollection = onAllNodes(hasContentDescription("Icon") and hasClickAction(), useUnmergedTree = true)
            // Right from the first item, Ouverture du serveur, gives Nouvelle saison. Two more
            // right clicks pass a third item and wrap back to the first.
            arrows[1].performClick()
            onNodeWithText("Nouvelle saison").assertExists()
            arrows[1].performClick()
            arrows[1].performClick()
            onNodeWithText("Ouverture du serveur").assertExists()
            // Left from the first item wraps to the last, Sans image, and left again gives
            // Nouvelle saison. The order is therefore Ouverture du serveur, Nouvelle saison, Sans
            // image.
            arrows[0].performClick()
            onNodeWithText("Sans image").assertExists()
            arrows[0].performClick()
            onNodeWithText("Nouvelle saison").assertExists()
        }
    }

    @Test
    fun `a toast stays four seconds and the next one stays its own four seconds after the first has gone`() = runComposeUiTest {
        // Time only moves when the test advances the clock, so the toast lifetimes can be checked
        // at exact moments.
        mainClock.autoAdvance = false
        setLauncherContent { ToastContainer() }
        // The clock goes on by steps, so the frames of the exit animations run in between.
        fun wait(millis: Int) = repeat(millis / 500) { mainClock.advanceTimeBy(500) }
        makeToast(ToastLevel.Success, "Premier")
        waitForIdle()
        wait(2000)
        makeToast(ToastLevel.Error, "Second")
        waitForIdle()
        // At 5 seconds, the first toast, shown at 0, is gone while the second, queued at 2
        // seconds, still shows.
        wait(3000)
        onNodeWithText("Premier").assertDoesNotExist()
        onNodeWithText("Second").assertExists()
        // By 7 seconds the second toast has gone too.
        wait(2000)
        onNodeWithText("Second").assertDoesNotExist()
    }

    @Test
    fun `the status body gives online and max players, and a missing or non-numeric field reads as 0`() {
        val server = Server("play.launchy-client.test")
        StandIns.internet("players=7", "max=50").use {
            // get() blocks on the returned future. players=7 and max=50 map straight to
            // ServerPlayer(7, 50).
            assertEquals(ServerPlayer(7, 50), WebHelper.getServerPlayers(server).get())
        }
        // A non-numeric players value and an empty max both read as 0 instead of throwing.
        StandIns.internet("players=many", "max=").use {
            assertEquals(ServerPlayer(0, 0), WebHelper.getServerPlayers(server).get())
        }
    }

    /** The social buttons and the sign-in open their links through openBrowser. */
    @Test
    fun `a link that is no URL is logged, never thrown to the button that opens it`() {
        startLauncher()
        // The space makes the string an invalid URI. openBrowser must log the error and return
        // normally.
        WebHelper.openBrowser("https://www.launchy-client.test/une page")
        // The failure is found by the exception's class name in launcher.log under LOGS_PATH.
        assertTrue(Paths.LOGS_PATH.resolve("launcher.log").readText().contains("URISyntaxException"))
    }
}
