/*
 * Lays out the launcher window around an inner Voyager navigator that starts at LoginScreen. The
 * news column sits on the left, the navigator's current screen fills the rest, the window buttons
 * sit at the top end and toasts at the bottom end. Whether the player is signed in is read from
 * the navigator's top screen at each recomposition. That flag decides the name shown and is handed
 * to WindowButtons.
 */
package gg.galrazo.launchy.ui.screen.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import gg.galrazo.launchy.data.service.AuthService
import gg.galrazo.launchy.ui.component.ToastContainer
import gg.galrazo.launchy.ui.screen.login.LoginScreen
import gg.galrazo.launchy.ui.screen.main.component.NewsContainer
import gg.galrazo.launchy.ui.screen.main.component.WindowButtons
import gg.galrazo.launchy.ui.theme.LaunchyTheme

/**
 * The window's content: the news with the profile and server status on the left, and on the right
 * an inner navigator that starts on the login screen. Any screen of it but LoginScreen means a
 * signed-in player.
 */
class MainScreen : Screen {
    @Composable
    override fun Content() {
        Navigator(LoginScreen()) { innerNavigator ->
            val isLogged = innerNavigator.lastItem !is LoginScreen
            // Both conditions are needed. Leftover authInfos still shows the placeholder while
            // LoginScreen is on top, and null authInfos shows it on any screen.
            val username = AuthService.authInfos?.username?.takeIf { isLogged } ?: "Identifiez-vous"

            Box(
                Modifier
                    .fillMaxSize()
                    .background(LaunchyTheme.colors.background, LaunchyTheme.shapes.window)
                    .padding(21.dp)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(48.dp)) {
                    NewsContainer(username = username, modifier = Modifier)
                    // weight(1f) gives the current screen all the width the news column leaves.
                    // The top and end padding keep it clear of the window buttons drawn over this
                    // corner.
                    Box(Modifier.fillMaxHeight().weight(1f).padding(top = 30.dp, end = 27.dp)) {
                        CurrentScreen()
                    }
                }
                // WindowButtons is declared after the Row, so it draws above it. It receives
                // innerNavigator, so it acts on this inner stack.
                WindowButtons(Modifier.align(Alignment.TopEnd), isLogged, innerNavigator)
                // ToastContainer is the last child, so toasts draw above everything else in the
                // window.
                ToastContainer(Modifier.align(Alignment.BottomEnd))
            }
        }
    }
}
