/*
 * Supplies composable lambdas for the settings information tab: one shows the launcher version in
 * theme colors and style, and the others each render an OpenFolderButton aimed at the logs folder
 * or the app folder from Paths.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import gg.galrazo.launchy.core.Paths
import gg.galrazo.launchy.ui.theme.LaunchyTheme

object InformationsTabContents {
    /**
     * The version is a hard-coded literal, so changing what the tab shows means editing it here.
     */
    internal val launcherVersion: @Composable () -> Unit = @Composable {
        Text(
            text = "1.0.0-BETA",
            color = LaunchyTheme.colors.content,
            style = LaunchyTheme.typography.medium
        )
    }

    internal val logsFolderButton: @Composable () -> Unit = @Composable {
        OpenFolderButton(path = Paths.LOGS_PATH)
    }

    internal val launcherFolderButton: @Composable () -> Unit = @Composable {
        OpenFolderButton(path = Paths.APP_PATH)
    }
}
