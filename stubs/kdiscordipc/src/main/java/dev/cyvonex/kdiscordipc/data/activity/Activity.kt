// Replacement of the Discord IPC client (not served here): the rich presence activity, in the
// JSON shape of Discord's SET_ACTIVITY command, and the builders the launcher calls.
package dev.cyvonex.kdiscordipc.data.activity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Activity(
    var details: String? = null,
    var state: String? = null,
    var party: Party? = null,
    var buttons: MutableList<Button>? = null,
    var assets: Assets? = null,
    var timestamps: Timestamps? = null,
) {
    @Serializable
    data class Party(val id: String, val size: List<Int>)

    @Serializable
    data class Button(val label: String, val url: String)

    @Serializable
    data class Assets(
        @SerialName("large_image") val largeImage: String,
        @SerialName("large_text") val largeText: String? = null,
    )

    @Serializable
    data class Timestamps(val start: Long)
}

fun Activity.party(id: String, size: Int, max: Int) {
    party = Activity.Party(id, listOf(size, max))
}

fun Activity.button(label: String, url: String) {
    buttons = (buttons ?: mutableListOf()).apply { add(Activity.Button(label, url)) }
}

fun Activity.largeImage(key: String, text: String? = null) {
    assets = Activity.Assets(key, text)
}

fun Activity.timestamps(start: Long) {
    timestamps = Activity.Timestamps(start)
}
