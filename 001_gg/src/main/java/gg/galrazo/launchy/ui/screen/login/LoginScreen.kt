/*
 * Draws the launcher's login page as a Voyager screen and passes its two actions to a LoginModel.
 * On first entry it asks the model to refresh the session, passing the navigator so the model can
 * move to another screen. Otherwise the page waits for a tap on the Microsoft button. The model's
 * isWaitingMicrosoft flag picks what is shown: either a waiting message with a spinner, or the
 * sign-in prompt and button.
 */
package gg.galrazo.launchy.ui.screen.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.lifecycle.LifecycleEffectOnce
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.component.Logo
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.microsoft_icon
import gg.galrazo.launchy.ui.theme.LaunchyTheme

class LoginScreen : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no Navigator is provided, so this screen must be shown inside
        // a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one LoginModel for this screen across recompositions, so its
        // state is not rebuilt on each redraw.
        val model = rememberScreenModel { LoginModel() }
        // LifecycleEffectOnce runs the session refresh only when the screen first appears, not on
        // every recomposition.
        LifecycleEffectOnce { model.refreshSession(navigator) }
        // Each branch gives three children, so SpaceBetween puts the logo at the top, the message
        // group in the middle and the last item at the bottom.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Logo()
            if (model.isWaitingMicrosoft) {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Rentrez vos identifiants dans l'onglet de votre navigateur" + "\nqui vient de s'ouvrir",
                        textAlign = TextAlign.Center,
                        style = LaunchyTheme.typography.medium
                    )
                    CircularProgressIndicator(
                        Modifier.size(22.dp),
                        LaunchyTheme.colors.primary,
                        strokeWidth = 3.dp
                    )
                }
                // This 20 dp spacer takes the bottom slot that the button fills in the other
                // branch.
                Spacer(Modifier.height(20.dp))
            } else {
                Column(
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("Connexion", style = LaunchyTheme.typography.bold)
                    Text(
                        "Afin d'accéder au serveur, connectez-vous à l'aide de votre compte Microsoft",
                        textAlign = TextAlign.Center,
                        style = LaunchyTheme.typography.medium
                    )
                }
                // Clicking the full-width button starts Microsoft sign-in through the model, which
                // receives the navigator.
                ThemeButton(
                    ButtonStyle.Black,
                    "Connexion avec",
                    Res.drawable.microsoft_icon,
                    true,
                    modifier = Modifier.fillMaxWidth()
                ) { model.loginMicrosoft(navigator) }
            }
        }
    }
}
