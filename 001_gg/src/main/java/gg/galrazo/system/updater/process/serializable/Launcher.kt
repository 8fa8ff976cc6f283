/*
 * Holds one launcher download entry decoded by kotlinx.serialization; the JSON key "sha1" fills
 * checksum.
 */
package gg.galrazo.system.updater.process.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Launcher(
    val downloadURL: String,
    @SerialName("sha1")
    val checksum: String,
    val size: Int
)
