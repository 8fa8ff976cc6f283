/*
 * Describes a rich-presence button by name and link, both defaulting to empty strings.
 */
package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

@Serializable
data class RichPresenceButton(
    val name: String = "",
    val link: String = "",
)
