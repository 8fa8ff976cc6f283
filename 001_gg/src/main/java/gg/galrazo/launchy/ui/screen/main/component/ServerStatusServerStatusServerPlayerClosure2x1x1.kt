package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.runtime.ProduceStateScope
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

internal class ServerStatusServerStatusServerPlayerClosure2x1x1(
    private val produceStateScope: ProduceStateScope<ServerPlayer>,
) : suspend (CoroutineScope) -> Unit {

    // Fetches the player list of the configured server and publishes it to the produced state.
    override suspend fun invoke(scope: CoroutineScope) {
        // await suspends until the future completes; if the future fails, its exception is
        // rethrown here and the state keeps its previous value.
        val players = WebHelper.getServerPlayers(ConfigManager.externalConfig.server).await()
        // A null result throws NullPointerException, so the state is only ever assigned a non-null
        // player list.
        produceStateScope.value = players!!
    }
}
