/*
 * Shows a rounded, translucent status bar with a pulsing coloured dot and a label for the game
 * server's player count, loaded off the main thread. The player data starts as zeros, is filled in
 * by a background producer, and sets both the dot's colour and the label's text.
 */
package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.ui.theme.LaunchyTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ServerStatus(modifier: Modifier) {
    // Starts at ServerPlayer(0, 0), so the bar reads as offline until the producer, which gets the
    // produce scope and can set the value, reports something else.
    val serverPlayer by produceState(ServerPlayer(0, 0)) {
        withContext(Dispatchers.IO, ServerPlayerProducer(this))
    }

    // Offline is judged only by a max player count of zero, whatever the connected count is.
    val isServerOffline = serverPlayer.maxPlayers == 0

    val roundColor = if (isServerOffline) LaunchyTheme.colors.red else LaunchyTheme.colors.green
    val text = if (isServerOffline) "Serveur indisponible" else "${serverPlayer.players} connectés"

    val infiniteTransition = rememberInfiniteTransition()

    // The halo's alpha runs from 0 to 0.3 over 1200 ms after a 100 ms delay, then reverses, so it
    // fades in and out forever.
    val colorAnimate by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, delayMillis = 100),
            repeatMode = RepeatMode.Reverse
        )
    )

    Row(
        modifier
            .height(44.dp)
            .background(LaunchyTheme.colors.background.copy(alpha = 0.6f), LaunchyTheme.shapes.component),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp, alignment = Alignment.CenterHorizontally)
    ) {

        // With the 10 dp row spacing, this 1 dp spacer leaves 11 dp between the bar's left edge
        // and the dot, matching the right end.
        Spacer(Modifier.width(1.dp))
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Pulsing halo behind the status dot
            Box(
                Modifier.size(24.dp).clip(
                    CircleShape
                ).background(roundColor.copy(alpha = colorAnimate))
            )

            // The solid 12 dp dot is drawn last, so it sits centred on top of the 24 dp halo.
            Box(
                Modifier.size(12.dp).clip(
                    CircleShape
                ).background(roundColor)
            )
        }
        Text(text, color = LaunchyTheme.colors.content, style = LaunchyTheme.typography.light)

        Spacer(Modifier.width(1.dp))
    }
}
