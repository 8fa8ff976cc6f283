// Replacement of the Discord IPC client (not served here): Discord's READY dispatch, with its data.
package dev.cyvonex.kdiscordipc.core.event.impl

import dev.cyvonex.kdiscordipc.core.event.Event
import kotlinx.serialization.json.JsonObject

data class ReadyEvent(val data: JsonObject) : Event
