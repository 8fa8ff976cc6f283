/*
 * Holds a server's online and maximum player counts for Compose.
 */
package gg.galrazo.launchy.data.web

import androidx.compose.runtime.Stable

@Stable
data class ServerPlayer(var players: Int, var maxPlayers: Int)
