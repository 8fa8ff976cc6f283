/*
 * Serializable settings of four strings, each empty when a field is missing from decoded input.
 */
package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

@Serializable
data class Resources(
    val mods: String = "",
    val assets: String = "",
    val assetsDefault: String = "",
    val launchers: String = "",
)
