/*
 * Lays out one settings entry: a title, a dimmer description and the caller's control. In the
 * Vertical format the control is stacked 12dp below the texts. In the Horizontal format it is
 * pushed to the far end of the same row. Both formats share one text block and differ only in
 * where the control goes.
 */
package gg.galrazo.launchy.ui.screen.settings.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.theme.LaunchyTheme

/**
 * A setting's title and description with its control: below them when Vertical, at the end of
 * the row when Horizontal.
 */
@Composable
fun SettingsOption(title: String, description: String, format: SettingsFormat, content: @Composable () -> Unit) {
    // The description uses the content color at 70% alpha so it reads as secondary to the title
    // above it.
    val texts = @Composable {
        Column {
            Text(title, color = LaunchyTheme.colors.content, style = LaunchyTheme.typography.lightMedium)
            Text(description, color = LaunchyTheme.colors.content.copy(0.7f), style = LaunchyTheme.typography.light)
        }
    }
    when (format) {
        SettingsFormat.Vertical -> Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            texts()
            content()
        }
        // Neither child is weighted, so the text is measured first. A long description can leave
        // the control little width.
        SettingsFormat.Horizontal -> Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            texts()
            content()
        }
    }
}
