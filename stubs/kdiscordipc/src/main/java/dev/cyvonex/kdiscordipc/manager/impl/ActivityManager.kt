// Replacement of the Discord IPC client (not served here): sets the rich presence through SET_ACTIVITY.
package dev.cyvonex.kdiscordipc.manager.impl

import dev.cyvonex.kdiscordipc.KDiscordIPC
import dev.cyvonex.kdiscordipc.data.activity.Activity
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

class ActivityManager internal constructor(private val ipc: KDiscordIPC) {
    suspend fun setActivity(activity: Activity?) {
        ipc.command("SET_ACTIVITY", buildJsonObject {
            put("pid", ProcessHandle.current().pid())
            put("activity", activity?.let { KDiscordIPC.json.encodeToJsonElement(it) } ?: kotlinx.serialization.json.JsonNull)
        })
    }
}
