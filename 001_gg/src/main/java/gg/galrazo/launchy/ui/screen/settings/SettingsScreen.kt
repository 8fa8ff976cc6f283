/*
 * Shows the settings menu inside whichever navigator hosts it. The logo is at the top, two tab
 * rows are in the middle and a back button is at the bottom. Each row pushes a new tab screen onto
 * that navigator. The back button pops the top screen, which returns to the screen that pushed
 * settings.
 */
package gg.galrazo.launchy.ui.screen.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.back_icon
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.component.Logo
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.general_icon
import gg.galrazo.launchy.ui.more_icon
import gg.galrazo.launchy.ui.screen.settings.component.SettingsTab
import gg.galrazo.launchy.ui.screen.settings.component.tab.GeneralTab
import gg.galrazo.launchy.ui.screen.settings.component.tab.InformationsTab
import gg.galrazo.launchy.ui.theme.LaunchyTheme

/**
 * One row per settings tab, each opening its tab, and a back button to Home.
 */
class SettingsScreen : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails composition when no Navigator encloses this screen. Pushes and pops
        // then act on the nearest enclosing navigator.
        val navigator = LocalNavigator.currentOrThrow

        // With three children, SpaceBetween pins the logo to the top and the back button to the
        // bottom, and leaves equal gaps around the tab list.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Logo()

            Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
                // Each click builds a new GeneralTab, so every visit starts from a fresh screen
                // instance.
                SettingsTab(
                    color = LaunchyTheme.colors.blue,
                    icon = Res.drawable.general_icon,
                    title = "Général",
                    description = "Gérez la RAM et la taille de fenêtre de Minecraft"
                ) { navigator.push(GeneralTab()) }

                // This row works like the first but pushes InformationsTab, and its orange color
                // tells the two rows apart.
                SettingsTab(
                    color = LaunchyTheme.colors.orange,
                    icon = Res.drawable.more_icon,
                    title = "Informations",
                    description = "Accédez aux dossiers du launcher et sa version"
                ) { navigator.push(InformationsTab()) }
            }

            // The 54dp size is set before ThemeButton appends its own 55dp height, so the outer
            // constraint wins and the button stays 54 by 54.
            ThemeButton(
                style = ButtonStyle.Icon,
                icon = Res.drawable.back_icon,
                modifier = Modifier.size(54.dp),
                onClick = { navigator.pop() }
            )
        }
    }
}
