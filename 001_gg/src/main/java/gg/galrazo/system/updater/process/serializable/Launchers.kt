/*
 * Wraps the launcher list; a missing "launchers" key decodes as an empty list.
 */
package gg.galrazo.system.updater.process.serializable

import kotlinx.serialization.Serializable

@Serializable
data class Launchers(
    val launchers: List<Launcher> = emptyList()
)
