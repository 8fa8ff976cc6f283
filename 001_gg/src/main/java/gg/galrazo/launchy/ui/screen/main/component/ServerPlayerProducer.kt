package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.runtime.ProduceStateScope
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

/**
 * Each call does one fetch; the produced state keeps its initial value until a fetch succeeds.
 */
internal class ServerPlayerProducer(
    private val produceStateScope: ProduceStateScope<ServerPlayer>,
) : suspend (CoroutineScope) -> Unit {

    // Fetches the player list of the configured server and publishes it to the produced state.
    override suspend fun invoke(scope: CoroutineScope) {
        // await suspends until the future completes; if the future fails, the state keeps its
        // previous value (a failure rethrown here would end the window's composition).
        val players = runCatching { WebHelper.getServerPlayers(ConfigManager.externalConfig.server).await() }.getOrNull()
        // The state is only ever assigned a non-null player list.
        players?.let { produceStateScope.value = it }
    }
}
