/*
 * Opens a folder in the system file manager through java.awt.Desktop from a 40dp icon button.
 * runCatching keeps any failure from escaping the click handler.
 */
package gg.galrazo.launchy.ui.screen.settings.component.tab

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.core.ErrorHandler
import gg.galrazo.launchy.ui.Res
import gg.galrazo.launchy.ui.component.ButtonStyle
import gg.galrazo.launchy.ui.component.ThemeButton
import gg.galrazo.launchy.ui.folder_icon
import java.awt.Desktop
import java.nio.file.Path

/**
 * Asks the desktop to open the folder; a desktop that cannot is logged.
 */
@Composable
fun OpenFolderButton(path: Path) {
    // runCatching also covers getDesktop on a platform without desktop support, and open on a path
    // that does not exist. Either way, the stack trace goes to ErrorHandler.logger.
    ThemeButton(
        style = ButtonStyle.Icon,
        icon = Res.drawable.folder_icon,
        modifier = Modifier.size(40.dp),
        onClick = {
            runCatching { Desktop.getDesktop().open(path.toFile()) }
                .onFailure { ErrorHandler.logger.printStackTrace(it) }
        }
    )
}
