/*
 * Serializable server address: an ip string, empty by default, and a port defaulting to 25565.
 */
package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Server(
    val ip: String = "",
    val port: Int = 25565,
)
