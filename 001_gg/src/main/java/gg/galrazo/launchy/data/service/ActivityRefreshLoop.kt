package gg.galrazo.launchy.data.service

import dev.cyvonex.kdiscordipc.core.event.impl.ReadyEvent

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.minutes

// Refreshes the rich presence every two minutes once Discord is ready.
internal class ActivityRefreshLoop : suspend (ReadyEvent) -> Unit {
    /**
     * Loops until its coroutine is cancelled; delay is the cancellation point.
     */
    override suspend fun invoke(ev: ReadyEvent) {
        while (true) {
            // Runs at once on READY, before the first delay, so the presence is set without a
            // two-minute wait.
            DiscordService.updateActivity()
            // An exception from updateActivity ends the loop, so later refreshes stop.
            delay(2.minutes)
        }
    }
}
