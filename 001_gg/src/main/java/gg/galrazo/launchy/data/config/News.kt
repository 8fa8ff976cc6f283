/*
 * Holds one news entry as four required strings, decoded by the generated kotlinx.serialization
 * serializer.
 */
package gg.galrazo.launchy.data.config

import kotlinx.serialization.Serializable

@Serializable
data class News(
    val title: String,
    val description: String,
    val imageURL: String,
    val link: String,
)
