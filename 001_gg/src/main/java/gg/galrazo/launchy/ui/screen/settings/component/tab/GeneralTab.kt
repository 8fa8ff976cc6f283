/*
 * Renders the general settings tab, where the player sets the game's RAM and its window size.
 * Three remembered states are seeded from ConfigManager.internalConfig and shared with RamSlider
 * and WindowSizeFields, which edit them. Both exits, the tab header action and the bottom back
 * button, read the current states, save a modified copy of the config, and then pop the navigator.
 * In the shown code the edits are saved only at those two exits.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.back_icon
import gg.galrazo.launchy.ui.component.Logo
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.general_icon
import gg.galrazo.launchy.ui.screen.settings.component.SettingsFormat
import gg.galrazo.launchy.ui.screen.settings.component.SettingsOption
import gg.galrazo.launchy.ui.screen.settings.component.SettingsTab
import gg.galrazo.launchy.ui.theme.LaunchyTheme

class GeneralTab : TabScreen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if there is no Voyager navigator in the composition, so this tab
        // has to be displayed inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow

        // Held as a Float so the slider in RamSlider can edit it; it is
        // truncated back to whole gigabytes with toInt() on save and in the title, so 6.9 is shown
        // and stored as 6.
        val ramState = remember { mutableStateOf(ConfigManager.internalConfig.ram.toFloat()) }
        // With a delegated local, every read of ram calls ramState.value. The title and the save
        // lambdas therefore see the latest slider value, not the value at first composition.
        val ram by ramState
        // Width and height are separate states so WindowSizeFields can update each one on its own.
        // The save lambdas read them through .value when clicked.
        val windowWidthState = remember { mutableStateOf(ConfigManager.internalConfig.windowWidth) }
        val windowHeightState = remember { mutableStateOf(ConfigManager.internalConfig.windowHeight) }

        // SpaceBetween places the logo at the top, the options in the middle and the back button
        // at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Logo()

            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SettingsTab(
                    color = LaunchyTheme.colors.blue,
                    icon = Res.drawable.general_icon,
                    title = "Général",
                    description = "Gérez la RAM et la taille de fenêtre de Minecraft"
                ) {
                    // The RAM and the window size are written into the copied config when leaving
                    // this tab.
                    ConfigManager.internalConfig
                        .copy(ram = ram.toInt(), windowWidth = windowWidthState.value, windowHeight = windowHeightState.value)
                        .save()

                    // The pop comes after save(), so the config is written before the tab leaves
                    // the stack.
                    navigator.pop()
                }

                SettingsOption(
                    title = "RAM - ${ram.toInt()}GO",
                    description = "Ajuster la mémoire allouée à votre jeu",
                    format = SettingsFormat.Vertical
                ) {
                    // RamSlider is built around the shared ramState and then invoked. Slider
                    // changes recompose the "RAM - nGO" title above.
                    RamSlider(ramState)()
                }

                SettingsOption(
                    title = "Taille de la fenêtre",
                    description = "Ajuster la taille de la fenêtre au lancement du jeu",
                    format = SettingsFormat.Vertical
                ) {
                    // Both states are handed to WindowSizeFields, so its edits land in the values
                    // saved on exit.
                    WindowSizeFields(windowWidthState, windowHeightState)()
                }
            }

            // This is a 54 dp icon-only button with an 18 dp back icon.
            ThemeButton(
                style = ButtonStyle.Icon,
                modifier = Modifier.size(54.dp),
                icon = Res.drawable.back_icon,
                iconSize = 18.dp
            ) {
                // Same save-then-pop as the tab header action, so leaving by either control keeps
                // the RAM and window size values.
                ConfigManager.internalConfig
                    .copy(ram = ram.toInt(), windowWidth = windowWidthState.value, windowHeight = windowHeightState.value)
                    .save()

                navigator.pop()
            }
        }
    }
}
