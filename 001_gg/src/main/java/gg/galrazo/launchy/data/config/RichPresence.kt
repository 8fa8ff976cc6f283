/*
 * Describes a rich-presence entry: an optional button, detail and state text, and small and large
 * images with names, each defaulting when absent from serialized input.
 */
package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

@Serializable
data class RichPresence(
    val button: RichPresenceButton? = null,
    val details: String = "",
    val state: String = "",
    val smallImage: String = "",
    val smallImageName: String = "",
    val largeImage: String = "",
    val largeImageName: String = "",
)
