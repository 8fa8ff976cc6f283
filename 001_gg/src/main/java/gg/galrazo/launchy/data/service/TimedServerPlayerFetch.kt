package gg.galrazo.launchy.data.service

import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

// Fetches the player count of the configured server, or null if it can't be reached within 5 seconds.
internal class TimedServerPlayerFetch : suspend (CoroutineScope) -> ServerPlayer? {
    /**
     * get blocks the calling thread rather than suspending, holding it for up to 5 seconds while
     * the request runs.
     */
    override suspend fun invoke(scope: CoroutineScope): ServerPlayer? {
        // Any failure, including timeout, interruption or an unreachable server, yields null
        // instead of throwing. The blocking get waits at most 5 seconds, though the request itself
        // may run up to 10.
        return runCatching { WebHelper.getServerPlayers(ConfigManager.externalConfig.server).get(5, TimeUnit.SECONDS) }
            .getOrNull()
    }
}
