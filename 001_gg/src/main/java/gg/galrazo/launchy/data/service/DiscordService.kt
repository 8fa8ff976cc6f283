/*
 * Publishes a Discord Rich Presence for the launcher over local IPC. initializeRPC runs on a
 * dedicated single thread, subscribes to ready events and then connects. Each ready event starts a
 * loop on the IPC scope that calls updateActivity every ten minutes. Player counts persist in
 * mutable fields between updates, and shutdownRPC disconnects.
 */
package gg.galrazo.launchy.data.service

import dev.cyvonex.kdiscordipc.KDiscordIPC
import dev.cyvonex.kdiscordipc.core.event.impl.ReadyEvent
import dev.cyvonex.kdiscordipc.data.activity.Activity
import dev.cyvonex.kdiscordipc.data.activity.button
import dev.cyvonex.kdiscordipc.data.activity.largeImage
import dev.cyvonex.kdiscordipc.data.activity.party
import dev.cyvonex.kdiscordipc.data.activity.timestamps
import gg.galrazo.launchy.data.config.ConfigManager
import gg.galrazo.launchy.ui.theme.resource.StringResource
import java.time.Instant
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object DiscordService : CoroutineScope by CoroutineScope(newSingleThreadContext("Discord-Thread")) {
    private val ipc = KDiscordIPC(ConfigManager.externalConfig.discordAppId)
    /**
     * Captured once when the object initialises, so every update shows elapsed time from that
     * moment rather than from each refresh.
     */
    private val timestamp = Instant.now().epochSecond
    private val job = Job()
    /**
     * Defaults shown until a fetch succeeds; later failed fetches keep the last known values.
     */
    private var playerMax = 20
    private var playerOnline = 1

    fun initializeRPC() = launch {
        try {
            // The collector is attached before connect so a ready event from the handshake can
            // reach it.
            ipc.events
                .filterIsInstance<ReadyEvent>()
                .onEach {
                    ipc.scope.launch {
                        // Refresh the presence every 10 minutes once Discord is ready
                        while (true) {
                            updateActivity()
                            delay(10.minutes)
                        }
                    }
                }
                .launchIn(ipc.scope)

            ipc.connect()
        } catch (exc: Exception) {
            // Failed to initialize ipc
            shutdownRPC()
        }
    }

    internal suspend fun updateActivity() {
        // A null result skips the count update and the previous numbers are reused.
        val serverPlayer = withContext(Dispatchers.Default, TimedServerPlayerFetch())

        serverPlayer?.let {
            // Adds one to the reported count, so 5 players shows 6.
            playerOnline = it.players + 1
            // A max of zero or less keeps the previous value, which starts at 20.
            if (it.maxPlayers > 0) {
                playerMax = it.maxPlayers
            }
        }

        ipc.activityManager.setActivity(
            Activity().apply {
                details = "Joue sur ${StringResource.launcherName} !"
                state = "En ligne"
                party("${StringResource.launcherName}-Party", playerOnline, playerMax)
                // A missing link becomes an empty URL string.
                button("Rejoignez-nous", ConfigManager.externalConfig.links.website ?: "")
                button("Discord", ConfigManager.externalConfig.links.discord ?: "")
                largeImage("logo", StringResource.launcherName)

                timestamps(timestamp)
            },
        )
    }

    fun shutdownRPC() {
        // Both steps are guarded, so calling this after a failed connect or twice does nothing
        // extra.
        if (job.isActive) job.cancel()
        if (ipc.connected) ipc.disconnect()
    }
}
