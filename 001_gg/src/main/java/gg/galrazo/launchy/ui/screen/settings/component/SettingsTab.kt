/*
 * Draws one clickable settings row: a faintly tinted strip holding a colored icon badge on the
 * left and a title above a one-line description. Callers supply the badge color, icon, both texts
 * and the click action, which fires when the row is clicked anywhere.
 */
package gg.galrazo.launchy.ui.screen.settings.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.onClick
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.ui.component.ResourceIcon
import gg.galrazo.launchy.ui.component.extension.bounceClick
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import org.jetbrains.compose.resources.DrawableResource

@Composable
fun SettingsTab(color: Color, icon: DrawableResource, title: String, description: String, onClick: () -> Unit) {

    // The click, hover-cursor and bounce modifiers sit on the Row itself, so the whole 54dp-high
    // strip reacts, not only the text.
    Row(
        modifier = Modifier.fillMaxWidth().height(54.dp)
            .background(LaunchyTheme.colors.content.copy(0.05f), LaunchyTheme.shapes.component)
            .bounceClick()
            .pointerHoverIcon(PointerIcon.Hand)
            .onClick { onClick() },
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With spacedBy(12.dp) the gap is placed between children, so this zero-width first child
        // gives the badge a 12dp left inset.
        Spacer(Modifier.width(0.dp))

        // The 20dp icon centered in this 40dp badge leaves 10dp of color on every side.
        Box(Modifier.size(40.dp).background(color, LaunchyTheme.shapes.component)) {
            ResourceIcon(icon, 20.dp, Modifier.align(Alignment.Center), tint = Color.White)
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(title, color = LaunchyTheme.colors.content, style = LaunchyTheme.typography.lightMedium)
            // maxLines = 1 keeps a long description to a single line, so it cannot grow the text
            // column past the fixed row height.
            Text(
                description, color = LaunchyTheme.colors.content.copy(0.7f),
                maxLines = 1,
                style = LaunchyTheme.typography.light
            )
        }

    }

}
