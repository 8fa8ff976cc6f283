/*
 * Tests sign-in, session reuse and logout through MainScreen, plus the fallbacks when the sessions
 * file is bad or no service answers. A sign-in writes the sessions file under APP_PATH and saves
 * the name as latestUsername. A second composition must reach Home from that file alone, and
 * logout must delete the file and clear the name. Results arrive after the click returns, so the
 * checks wait with awaitText.
 */
package gg.galrazo.launchy

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.ui.screen.main.MainScreen
import java.nio.file.Files
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

@OptIn(ExperimentalTestApi::class)
class LoginTest {
    /**
     * The getter resolves the path against APP_PATH at each access.
     */
    private val sessions get() = Paths.APP_PATH.resolve("sessions")

    /**
     * This polls for up to 30 seconds for at least one node with the text. Unlike onNodeWithText,
     * it does not fail when the text matches several nodes.
     */
    private fun ComposeUiTest.awaitText(text: String) =
        waitUntil(timeoutMillis = 30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Device-code sign-in over the sign-in stand-in, the stored session on the next start, logout. */
    @Test
    fun `signing in opens Home, the next start refreshes the session, and logout goes back to Login`() = StandIns.internet("player=Tester").use {
        startLauncher()
        runComposeUiTest {
            setLauncherContent { Navigator(MainScreen()) }
            // Clicking the sign-in button starts the flow. StandIns.internet answers with
            // player=Tester.
            onNodeWithText("Connexion avec").performClick()
            awaitText("Télécharger")
            onNodeWithText("Tester").assertExists()
        }
        // Sign-in must leave both a sessions file and the saved name behind for the next start.
        assertTrue(Files.exists(sessions))
        assertEquals("Tester", ConfigManager.internalConfig.latestUsername)

        // The fresh composition starts on LoginScreen again. Reaching Télécharger with no click
        // shows that the stored session was used.
        runComposeUiTest {
            setLauncherContent { Navigator(MainScreen()) }
            awaitText("Télécharger")
            onNodeWithText("Tester").assertExists()

            // The clickable icons: the two news arrows, logout, close.
            onAllNodes(hasContentDescription("Icon") and hasClickAction(), useUnmergedTree = true)[2].performClick()
            awaitText("Connexion avec")
            onNodeWithText("Identifiez-vous").assertExists()
        }
        // Logout removes the file and resets latestUsername to its empty default.
        assertFalse(Files.exists(sessions))
        assertEquals("", ConfigManager.internalConfig.latestUsername)
    }

    @Test
    fun `a missing or unreadable sessions file is no session, and with no service sign-in stays on Login and the server is unavailable`() {
        startLauncher()
        // When no file exists yet, refreshAuthentication returns false.
        assertFalse(AuthService.refreshAuthentication())
        sessions.writeText("not a session")
        assertFalse(AuthService.refreshAuthentication())
        // An unreadable file is reported as no session, and it is left as it was, not rewritten.
        assertEquals("not a session", sessions.readText())
        Files.delete(sessions)

        // The website was read, then no service answers.
        StandIns.internet().use { ConfigManager.externalConfig }
        runComposeUiTest {
            setLauncherContent { Navigator(MainScreen()) }
            onNodeWithText("Connexion avec").performClick()
            // The pause gives the failing sign-in attempt time to run. Without it, awaitText would
            // pass on the Login screen shown before the attempt ends.
            Thread.sleep(3000)
            awaitText("Connexion avec")
            onNodeWithText("Identifiez-vous").assertExists()
            // With no service answering, the status reads Serveur indisponible.
            onNodeWithText("Serveur indisponible").assertExists()
        }
        // A failed sign-in must not write a session.
        assertFalse(Files.exists(sessions))
    }
}
