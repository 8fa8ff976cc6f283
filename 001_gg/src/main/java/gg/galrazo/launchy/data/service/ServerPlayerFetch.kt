package gg.galrazo.launchy.data.service

import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

// Waits at most five seconds for the player count; any failure yields null.
internal fun CoroutineScope.fetchServerPlayer(): ServerPlayer? = try {
    // The get call blocks the calling thread for up to five seconds, even though the HTTP request
    // itself is allowed ten.
    WebHelper.getServerPlayers(ConfigManager.externalConfig.server).get(5, TimeUnit.SECONDS)
} catch (e: Throwable) {
    // Timeouts, interruptions and failed requests all end up here, so callers cannot tell them
    // apart.
    null
}
