/*
 * Shows the launcher's home page for a given username, laid out top to bottom as the logo, a
 * description with social buttons, and an action area. The action area switches on
 * HomeModel.isGameLoading: while it is true, it shows DownloadContainer with the same model.
 * Otherwise it shows a launch button and a settings button. The launch button hands the username
 * to model.launchGame. Text and the first-launch flag come from ConfigManager's external and
 * internal configs.
 */
package gg.galrazo.launchy.ui.screen.home

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.download_icon
import gg.galrazo.launchy.ui.play_icon
import gg.galrazo.launchy.ui.settings_icon
import gg.galrazo.launchy.ui.component.Logo
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.screen.home.component.DownloadContainer
import gg.galrazo.launchy.ui.screen.home.component.SocialButtons
import gg.galrazo.launchy.ui.screen.settings.SettingsScreen
import gg.galrazo.launchy.ui.theme.LaunchyTheme

/**
 * Keeps the username only so the launch button can pass it to the model. Because this is a data
 * class, two screens with the same username compare equal.
 */
data class HomeScreen(private val username: String) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails when no Voyager Navigator is provided above this screen, so it must
        // be shown inside one.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps a single HomeModel for this screen instead of building a new
        // one on every recomposition.
        val model = rememberScreenModel { HomeModel() }

        // SpaceBetween pushes the logo to the top and the action area to the bottom, leaving the
        // description group in the middle.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Logo()

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = ConfigManager.externalConfig.description,
                    modifier = Modifier.fillMaxWidth(),
                    color = LaunchyTheme.colors.content,
                    textAlign = TextAlign.Center,
                    softWrap = true,
                    style = LaunchyTheme.typography.medium,
                )

                SocialButtons()
            }

            // Crossfade fades between the download view and the button row each time the
            // isGameLoading value it reads changes.
            Crossfade(targetState = model.isGameLoading) { isGameLoading ->
                if (isGameLoading) DownloadContainer(model)
                else Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This flag picks only the label and icon. True gives "Télécharger" with the
                    // download icon, false gives "Jouer" with the play icon, and both call
                    // launchGame(username).
                    val isFirstLaunched = ConfigManager.internalConfig.isFirstLaunched

                    ThemeButton(
                        style = ButtonStyle.Primary,
                        text = if (isFirstLaunched) "Télécharger" else "Jouer",
                        icon = if (isFirstLaunched) Res.drawable.download_icon else Res.drawable.play_icon,
                        modifier = Modifier.width(310.dp),
                        onClick = { model.launchGame(username) }
                    )

                    // Pushes a fresh SettingsScreen onto the navigator stack, so popping it
                    // returns to this screen.
                    ThemeButton(
                        style = ButtonStyle.Secondary,
                        icon = Res.drawable.settings_icon,
                        iconSize = 20.dp,
                        modifier = Modifier.size(55.dp),
                        onClick = { navigator.push(SettingsScreen()) }
                    )
                }
            }
        }
    }
}
