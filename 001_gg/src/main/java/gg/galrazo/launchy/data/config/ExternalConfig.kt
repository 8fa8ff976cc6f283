package gg.galrazo.launchy.data.config

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any field;
 * missing fields fall back to empty strings, empty lists or default objects.
 */
@Serializable
@Stable
data class ExternalConfig(

    /**
     * Optional server description
     */
    val description: String = "",

    /**
     * Discord application ID to use for the server
     */
    val discordAppId: String = "",

    /**
     * Information about the target server
     */
    val server: Server = Server(),

    /**
     * News entries
     */
    val news: List<News> = emptyList(),

    /**
     * Links to relevant server pages
     */
    val links: Links = Links(),

    /**
     * External resources
     */
    val resources: Resources = Resources()
)
