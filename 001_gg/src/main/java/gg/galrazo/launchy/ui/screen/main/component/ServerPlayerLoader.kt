/*
 * Fills a Compose produced state with the server player data fetched for the server set in the
 * external config.
 */
package gg.galrazo.launchy.ui.screen.main.component

import androidx.compose.runtime.ProduceStateScope
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.data.web.ServerPlayer
import gg.galrazo.launchy.data.web.WebHelper
import kotlinx.coroutines.future.await

internal suspend fun ProduceStateScope<ServerPlayer>.loadServerPlayers() {
	// Suspends until the future completes; a failed future or a null result throws instead of
	// assigning, so value keeps its previous state.
	value = WebHelper.getServerPlayers(ConfigManager.externalConfig.server).await()!!
}
