package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

/**
 * Every link is optional: an absent one stays null and gets no button.
 */
@Serializable
data class Links(
    val discord: String? = null,
    val tiktok: String? = null,
    val twitter: String? = null,
    val youtube: String? = null,
    val website: String? = null,
)
