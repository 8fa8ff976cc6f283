/*
 * Exposes one stateless function object that renders a Screen for the fade transition, optionally
 * bracketing that draw with Compose trace events.
 */
package cafe.adriel.voyager.transitions

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import cafe.adriel.voyager.core.screen.Screen
import kotlin.jvm.functions.Function4

// Default content of the fade transition: draws the screen as is.
internal object ComposableSingletonsFadeTransitionKtClosure : Function4<AnimatedVisibilityScope, Screen, Composer?, Int, Unit> {

    /**
     * Ignores scope and forwards composer to the screen, so the screen composes within the
     * caller's composition.
     */
    override fun invoke(
        scope: AnimatedVisibilityScope,
        screen: Screen,
        composer: Composer?,
        changed: Int
    ) {
        // Trace events are emitted only while a trace is running; changed is used solely as trace
        // metadata.
        if (isTraceInProgress()) {
            traceEventStart(
                -151700679,
                changed,
                -1,
                "cafe.adriel.voyager.transitions.ComposableSingletons\$FadeTransitionKt.lambda-1.<anonymous> (FadeTransition.kt:20)"
            )
        }
        screen.Content(composer, 8)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
