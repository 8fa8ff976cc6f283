package dev.cyvonex.kdiscordipc.manager.impl

import dev.cyvonex.kdiscordipc.KDiscordIPC
import dev.cyvonex.kdiscordipc.core.event.Event
import kotlinx.coroutines.launch

/**
 * Adapts a consumer into an event handler that never suspends the caller; the consumer runs later,
 * concurrently with other events.
 */
class UserManagerInitInlinedOnEventClosure2(
    private val client: KDiscordIPC,
    private val consumer: suspend (Event) -> Unit,
) : suspend (Event) -> Unit {
    // Hands each event to the consumer in its own coroutine on the client's scope
    override suspend fun invoke(event: Event) {
        // Launch returns at once, so ordering between events isn't guaranteed and consumer
        // failures surface in the scope, not here.
        client.scope.launch(block = UserManagerInitInlinedOnEventClosure2x1(consumer, event))
    }
}
