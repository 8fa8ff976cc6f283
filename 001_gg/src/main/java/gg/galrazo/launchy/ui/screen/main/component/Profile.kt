/*
 * Draws a rounded, translucent row holding a player's circular head and name. The sign-in
 * placeholder text gets the bundled default head, and any other name gets an avatar loaded by that
 * name.
 */
package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import gg.galrazo.launchy.ui.component.SteveHead
import gg.galrazo.launchy.ui.theme.LaunchyTheme

@Composable
fun Profile(
    username: String,
    modifier: Modifier = Modifier
) {
    // Shared by both branches so either head fills the same 34 dp circle, leaving 5 dp above and
    // below in the 44 dp row.
    val headModifier = Modifier.size(34.dp).clip(CircleShape)

    Row(
        modifier.height(44.dp).background(LaunchyTheme.colors.background.copy(alpha = 0.6f),
            LaunchyTheme.shapes.component),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start)
    ) {
        // With 10 dp spacing, this spacer makes an 11 dp inset before the head.
        Spacer(Modifier.width(1.dp))
        // Exact match only, so an empty name still takes the network branch.
        if (username == "Identifiez-vous") {
            // Default Steve head for the sign-in placeholder
            SteveHead(headModifier)
        } else {
            // Player head fetched from Minotar
            val url = "https://minotar.net/avatar/$username/34.png"
            AsyncImage(
                model = url,
                contentDescription = "$username-Head",
                modifier = headModifier,
                filterQuality = FilterQuality.Low
            )
        }
        // Capped at 120 dp and one line, so long names do not widen the row.
        Text(
            text = username,
            modifier = Modifier.widthIn(0.dp, 120.dp),
            color = Color.White,
            maxLines = 1,
            style = LaunchyTheme.typography.light
        )
        // Mirrors the leading spacer for an 11 dp inset after the name.
        Spacer(Modifier.width(1.dp))
    }
}
