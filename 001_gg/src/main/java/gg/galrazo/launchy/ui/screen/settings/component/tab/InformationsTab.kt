/*
 * Renders the information settings tab as one full-size column with the logo at the top, a header
 * and three labelled rows in the middle, and a back button at the bottom. The rows' content comes
 * from InformationsTabContents. The header and the back button both pop the current Voyager
 * navigator, so this tab must be shown inside a Navigator.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.back_icon
import gg.galrazo.launchy.ui.more_icon
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.component.Logo
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.screen.settings.component.SettingsFormat
import gg.galrazo.launchy.ui.screen.settings.component.SettingsOption
import gg.galrazo.launchy.ui.screen.settings.component.SettingsTab
import gg.galrazo.launchy.ui.theme.LaunchyTheme

class InformationsTab : TabScreen {
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager Navigator is provided higher in the composition;
        // both pop callbacks below capture this instance.
        val navigator = LocalNavigator.currentOrThrow

        // SpaceBetween with three children pins the logo to the top edge and the back button to
        // the bottom, and centres the option group in the remaining height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Logo()

            // The options are left-aligned with each other and spaced 20 dp apart, while the outer
            // column centres the group as a whole.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Clicking this header leaves the tab, just as the back button does.
                SettingsTab(
                    color = LaunchyTheme.colors.orange,
                    icon = Res.drawable.more_icon,
                    title = "Informations",
                    description = "Accédez aux dossiers du launcher et sa version",
                    onClick = { navigator.pop() }
                )

                SettingsOption(
                    title = "Version du launcher",
                    description = "Représente la version actuelle",
                    format = SettingsFormat.Horizontal,
                    content = InformationsTabContents.launcherVersion,
                )

                SettingsOption(
                    title = "Dossier Logs",
                    description = "Ouvrir le dossier des logs",
                    format = SettingsFormat.Horizontal,
                    content = InformationsTabContents.logsFolderButton,
                )

                SettingsOption(
                    title = "Dossier Launcher",
                    description = "Ouvrir le dossier du launcher",
                    format = SettingsFormat.Horizontal,
                    content = InformationsTabContents.launcherFolderButton,
                )
            }

            // Icon-only button; popping returns to the previous screen on the navigator's stack.
            ThemeButton(
                style = ButtonStyle.Icon,
                icon = Res.drawable.back_icon,
                padding = 18.dp,
                modifier = Modifier.size(54.dp),
                onClick = { navigator.pop() }
            )
        }
    }
}
